/*
 * JPA entity for vortex_funclayout that places a FuncDef under a ControlRegister with a funcType
 * label. Both references are many-to-one with no cascade and are fetched by join in the same
 * select. toJson writes the ids, the register name and funcType as a single-quoted object, and
 * FuncTypeEnum lists the three funcType keys with their display labels.
 */
package com.valdanix.ifs.model;

import com.valdanix.framework.model.PersistentNode;
import com.valdanix.framework.util.StringUtil;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * 功能布局 Entity
 *
 */
@Entity
@Table(name = "vortex_funclayout")
public class FuncLayout extends PersistentNode {


    // 功能布局类型
    // 功能面板(funcPanel);导航器(navigation);功能页(funcPage)
    private String funcType;

    /**
     * 功能定义
     */
    private FuncDef funcDef;

    /**
     * 控制点数据类
     */
    private ControlRegister controlRegister;

    @Column(name = "funcType")
    public String getFuncType() {
        return funcType;
    }

    /**
     * Any string is accepted; nothing here checks it against the keys of FuncTypeEnum.
     */
    public void setFuncType(String funcType) {
        this.funcType = funcType;
    }

    /**
     * FetchMode.JOIN makes Hibernate load the FuncDef through an outer join with the layout row
     * instead of a separate select; saving the layout never saves the FuncDef.
     */
    @ManyToOne(cascade = {})
    @Fetch(FetchMode.JOIN)
    @JoinColumn(name = "funcDefId")
    public FuncDef getFuncDef() {
        return funcDef;
    }

    public void setFuncDef(FuncDef funcDef) {
        this.funcDef = funcDef;
    }

    @ManyToOne(cascade = {})
    @Fetch(FetchMode.JOIN)
    @JoinColumn(name = "controlRegisterId")
    public ControlRegister getControlRegister() {
        return controlRegister;
    }

    public void setControlRegister(ControlRegister controlRegister) {
        this.controlRegister = controlRegister;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Hand-built single-quoted output with only the names escaped; a null funcType prints as 'null'.
     */
    public String toJson() {
        StringBuilder json = new StringBuilder();
        json.append("{");
        json.append("'id':").append("'").append(super.getId()).append("',");
        json.append("'code':").append("'").append(super.getCode()).append("',");
        json.append("'name':").append("'").append(StringUtil.escapeSingleQuoted(super.getName())).append("',");
        // Only the FuncDef id is written; a missing FuncDef or register gives empty strings, not
        // null.
        json.append("'funcDefId':").append("'").append((funcDef == null ? "" : funcDef.getId()))
                .append("',");
        json.append("'controlRegisterId':").append("'")
                .append((controlRegister == null ? "" : controlRegister.getId())).append("',");
        json.append("'controlRegisterName':").append("'")
                .append(StringUtil.escapeSingleQuoted((controlRegister == null ? "" : controlRegister.getName()))).append("',");
        // The last entry carries no trailing comma before the closing brace.
        json.append("'funcType':").append("'").append(this.getFuncType()).append("'");
        json.append("}");
        return json.toString();
    }

    /**
     * Each key matches one of the funcType strings listed on the field and each value is its
     * label; FUNCPAGE.getKey() returns "funcPage".
     */
    public enum FuncTypeEnum {
        FUNCPANEL("funcPanel", "功能面板"), NAVIGATION("navigation", "导航器"), FUNCPAGE("funcPage", "功能页");

        private final String key;

        private final String value;

        FuncTypeEnum(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

}

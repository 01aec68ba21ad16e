/*
 * JPA entity for vortex_controlfunc that ties a function point to its Action and ControlRegister
 * and stores the back-end URL, class name, method name and parameter string used with it. Mapping
 * annotations sit on the getters, and both references are many-to-one, loaded eagerly and with no
 * cascade, so the referenced rows must exist before one is saved. toJson flattens the entity, with
 * the ids and names of the references, into a single-quoted object string.
 */
package com.valdanix.ifs.model;

import com.valdanix.framework.model.PersistentNode;
import com.valdanix.framework.util.StringUtil;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 控制功能点 Entity
 *
 */
@Entity
@Table(name = "vortex_controlfunc")
public class ControlFunc extends PersistentNode {

    // 所属控制操作点
    private Action action;
    // 跳转URL
    private String bgUrl;
    // 后台类名称
    private String bgClassName;
    // 后台方法名称
    private String bgMethodName;
    // 控制功能点参数
    private String actionParameter;
    // 控制点数据类
    private ControlRegister controlRegister;


    /**
     * Loaded eagerly with every ControlFunc; the empty cascade means saving or removing this
     * entity never touches the Action row.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.EAGER)
    @JoinColumn(name = "actionId")
    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Column(name = "bgUrl")
    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    @Column(name = "bgClassName")
    public String getBgClassName() {
        return bgClassName;
    }

    public void setBgClassName(String bgClassName) {
        this.bgClassName = bgClassName;
    }

    @Column(name = "bgMethodName")
    public String getBgMethodName() {
        return bgMethodName;
    }

    public void setBgMethodName(String bgMethodName) {
        this.bgMethodName = bgMethodName;
    }

    @Column(name = "actionParameter")
    public String getActionParameter() {
        return actionParameter;
    }

    public void setActionParameter(String actionParameter) {
        this.actionParameter = actionParameter;
    }

    /**
     * Same rules as the action reference: eager, no cascade, joined through controlRegisterId.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.EAGER)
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
     * Builds single-quoted pseudo-JSON by hand; only the names are escaped, so a quote inside
     * another value breaks the output.
     */
    public String toJson(){
        StringBuilder json = new StringBuilder();
        json.append("{");
        // Id and code come from the superclass and go in as is; a null id or code is written as
        // the text null.
        json.append("'id':").append("'").append(super.getId()).append("',");
        json.append("'code':").append("'").append(super.getCode()).append("',");
        json.append("'name':").append("'").append(StringUtil.escapeSingleQuoted(super.getName())).append("',");
        // A missing action yields an empty id and name rather than null, e.g. action == null gives
        // 'actionId':'','actionName':''.
        json.append("'actionId':").append("'").append((action == null ? "" : action.getId())).append("',");
        json.append("'actionName':").append("'").append(StringUtil.escapeSingleQuoted((action == null ? "" : action.getName()))).append("',");
        // Only the register's id is written, not its name.
        json.append("'controlRegisterId':").append("'").append((controlRegister == null ? "" : controlRegister.getId())).append("',");
        // An unset bgUrl appends as 'null', unlike the empty strings used above for absent
        // references.
        json.append("'bgUrl':").append("'").append(this.getBgUrl()).append("',");
        json.append("'bgClassName':").append("'").append(this.getBgClassName()).append("',");
        json.append("'bgMethodName':").append("'").append(this.getBgMethodName()).append("',");
        json.append("'actionParameter':").append("'").append(this.getActionParameter()).append("',");
        json.append("}");
        return json.toString();
    }
}

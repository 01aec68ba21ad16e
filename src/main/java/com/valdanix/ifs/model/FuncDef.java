/*
 * Function definition entity mapped to table vortex_funcdef, linked eagerly to its FuncDefGroup
 * through column funcDefGroupId. FuncDefDTO flattens the group into id and name, and FuncLayoutDTO
 * and NavigationDTO read this entity's id and name.
 */
package com.valdanix.ifs.model;

import com.valdanix.framework.model.PersistentNode;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 功能定义 Entity
 *
 */
@Entity
@Table(name = "vortex_funcdef")
public class FuncDef extends PersistentNode {

    // 所属功能定义分组
    private FuncDefGroup funcDefGroup;
    // 排序
    private Integer orderIndex;

    /**
     * 默认构造函数
     */
    public FuncDef() {
    }

    /**
     * Loaded eagerly; no cascade, the group is saved on its own.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = {})
    @JoinColumn(name = "funcDefGroupId")
    public FuncDefGroup getFuncDefGroup() {
        return funcDefGroup;
    }

    /**
     * Passing null clears the link; FuncDefDTO.transfer then leaves the group id and name unset,
     * and its toJson writes them as empty strings.
     */
    public void setFuncDefGroup(FuncDefGroup funcDefGroup) {
        this.funcDefGroup = funcDefGroup;
    }

    @Column(name = "orderIndex")
    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}

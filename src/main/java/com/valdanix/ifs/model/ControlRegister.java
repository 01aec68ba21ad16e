/*
 * Control registration entity mapped to table vortex_controlregister, linked eagerly to its
 * ControlGroup through column controlGroupId. ControlRegisterDTO flattens that group into id and
 * name, and FuncLayoutDTO does the same with this entity's id and name.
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
 * 控件注册 Entity
 *
 */
@Entity
@Table(name = "vortex_controlregister")
public class ControlRegister extends PersistentNode {

    // 所属控件分组
    private ControlGroup controlGroup;
    // 排序
    private Integer orderIndex;

    /**
     * 默认构造函数
     */
    public ControlRegister() {
    }

    /**
     * Loaded eagerly; no cascade, the group is saved on its own.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = {})
    @JoinColumn(name = "controlGroupId")
    public ControlGroup getControlGroup() {
        return controlGroup;
    }

    /**
     * Passing null clears the link; ControlRegisterDTO.transfer then leaves the group id and name
     * unset.
     */
    public void setControlGroup(ControlGroup controlGroup) {
        this.controlGroup = controlGroup;
    }

    @Column(name = "orderIndex")
    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * The output nests the group's reflective toString.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}

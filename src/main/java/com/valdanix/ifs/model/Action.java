/*
 * Control action point entity mapped to table vortex_action, adding to the inherited code and name
 * an eager many-to-one link to its ActionGroup through column actionGroupId, and a sort position.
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
 * 控制操作点 Entity
 *
 */
@Entity
@Table(name = "vortex_action")
public class Action extends PersistentNode {

    // 所属操作点分组
    private ActionGroup actionGroup;
    // 排序
    private Integer orderIndex;

    /**
     * 默认构造函数
     */
    public Action() {
    }

    /**
     * Loaded eagerly; no cascade, the group is saved on its own.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = {})
    @JoinColumn(name = "actionGroupId")
    public ActionGroup getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(ActionGroup actionGroup) {
        this.actionGroup = actionGroup;
    }

    @Column(name = "orderIndex")
    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * Reflects over the fields of this class and its superclasses, so the output nests the group's
     * own reflective toString when a group is set.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}

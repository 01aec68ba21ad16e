/*
 * A JPA entity for one node of the navigation-control group tree, stored in
 * vortex_navcontrolgroup. It links to its parent only by the parentId string and orders siblings
 * by orderIndex.
 */
package com.valdanix.ifs.model;

import com.valdanix.framework.model.PersistentNode;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 导航控件分组 Entity
 *
 */
@Entity
@Table(name = "vortex_navcontrolgroup")
public class NavControlGroup extends PersistentNode {

    // 上级节点ID，顶层为 "-1"
    private String parentId;
    // 排序
    private Integer orderIndex;

    /**
     * 默认构造函数
     */
    public NavControlGroup() {
    }

    @Column(name = "parentId")
    public String getParentId() {
        return parentId;
    }

    /**
     * The top-level value "-1" is only a convention; this setter accepts any string, null
     * included.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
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

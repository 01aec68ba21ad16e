package com.valdanix.ifs.dto;

import com.valdanix.framework.model.SerializableObject;
import com.valdanix.ifs.model.NavControl;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 导航控件DTO：导航分组展开为 id 和名称。树型/列表导航集合（懒加载）不复制。
 * Not related to TreeNavigationDTO: the tree tells the two apart with instanceof.
 */
public class NavControlDTO implements SerializableObject {

    private String id;
    private String code;    // 编号
    private String name;    // 名称
    private String navControlType;    // 导航类型
    private Integer orderIndex;    // 排序
    private String navControlGroupId;    // 导航分组ID
    private String navControlGroupName;    // 导航分组名称

    public NavControlDTO() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNavControlType() {
        return navControlType;
    }

    public void setNavControlType(String navControlType) {
        this.navControlType = navControlType;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getNavControlGroupId() {
        return navControlGroupId;
    }

    public void setNavControlGroupId(String navControlGroupId) {
        this.navControlGroupId = navControlGroupId;
    }

    public String getNavControlGroupName() {
        return navControlGroupName;
    }

    public void setNavControlGroupName(String navControlGroupName) {
        this.navControlGroupName = navControlGroupName;
    }

    /**
     * Copies the matching scalar properties by name, then flattens the associations into id and
     * name fields. Returns this so calls can be chained.
     */
    public NavControlDTO transfer(NavControl navControl) {
        // Requires a non-null control. copyProperties reads an entity property only when this DTO
        // can write one of that name, so the navigation collections are never touched.
        try {
            // A copy failure is only printed; the flattened fields below are still set.
            PropertyUtils.copyProperties(this, navControl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A control without a group leaves both group fields null.
        if (navControl.getNavControlGroup() != null) {
            this.setNavControlGroupId(navControl.getNavControlGroup().getId());
            this.setNavControlGroupName(navControl.getNavControlGroup().getName());
        }
        return this;
    }
}

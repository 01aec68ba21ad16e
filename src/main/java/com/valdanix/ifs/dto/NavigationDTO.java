/*
 * Holds the navigation-node fields shared by the list and tree DTOs and the one conversion they
 * share. Each subclass's transfer calls copy with its entity and that entity's navigation control,
 * so the flattening of function definition and control is written once here. The class is abstract
 * and has no transfer of its own, so it is only built through a subclass.
 */
package com.valdanix.ifs.dto;

import com.valdanix.framework.model.SerializableObject;
import com.valdanix.ifs.model.NavControl;
import com.valdanix.ifs.model.Navigation;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 导航节点DTO：列表导航和树型导航共有的属性，功能定义和导航控件展开为 id 和名称
 */
public abstract class NavigationDTO implements SerializableObject {

    private String id;
    private String code;    // 编号
    private String name;    // 名称
    private String funcBindTag;    // 功能绑定标识
    private String url;    // 链接地址
    private String target;    // 打开方式
    private String description;    // 节点描述
    private String icon;    // 节点图标
    private String iconHover;    // 节点鼠标滑过图标
    /**
     * Copied from the entity's hide property without conversion, so it may be null as well as 0 or
     * 1.
     */
    private Integer hide;    // 是否隐藏 1是隐藏，0是不隐藏
    private Integer orderIndex;    // 排序
    /**
     * Filled by copy from the navigation's function definition, not by the property copy, since no
     * funcDef property exists here to receive the entity.
     */
    private String funcDefId;    // 绑定功能定义ID
    private String funcDefName;    // 绑定功能定义名称
    /**
     * Filled by copy from the control the caller passes, not read from the navigation itself.
     */
    private String navControlId;    // 所属导航控件ID
    private String navControlName;    // 所属导航控件名称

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

    public String getFuncBindTag() {
        return funcBindTag;
    }

    public void setFuncBindTag(String funcBindTag) {
        this.funcBindTag = funcBindTag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconHover() {
        return iconHover;
    }

    public void setIconHover(String iconHover) {
        this.iconHover = iconHover;
    }

    public Integer getHide() {
        return hide;
    }

    public void setHide(Integer hide) {
        this.hide = hide;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getFuncDefId() {
        return funcDefId;
    }

    public void setFuncDefId(String funcDefId) {
        this.funcDefId = funcDefId;
    }

    public String getFuncDefName() {
        return funcDefName;
    }

    public void setFuncDefName(String funcDefName) {
        this.funcDefName = funcDefName;
    }

    public String getNavControlId() {
        return navControlId;
    }

    public void setNavControlId(String navControlId) {
        this.navControlId = navControlId;
    }

    public String getNavControlName() {
        return navControlName;
    }

    public void setNavControlName(String navControlName) {
        this.navControlName = navControlName;
    }

    /**
     * Copies the matching scalar properties by name, then flattens the function definition and
     * the navigation's own control into id and name fields.
     */
    protected void copy(Navigation navigation, NavControl navControl) {
        // Because the copy introspects the runtime class of this, properties a subclass adds, such
        // as TreeNavigationDTO's parentId, are filled too when the entity has a readable property
        // of the same name and type.
        try {
            // A copy failure is only printed; the flattened fields below are still set.
            PropertyUtils.copyProperties(this, navigation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (navigation.getFuncDef() != null) {
            this.setFuncDefId(navigation.getFuncDef().getId());
            this.setFuncDefName(navigation.getFuncDef().getName());
        }
        // A null control leaves navControlId and navControlName untouched; for example a node with
        // a function definition but no control gets funcDefId and funcDefName set, and on a new
        // DTO both control fields stay null.
        if (navControl != null) {
            this.setNavControlId(navControl.getId());
            this.setNavControlName(navControl.getName());
        }
    }
}

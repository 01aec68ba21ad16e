/*
 * Carries one menu-to-navigation-control binding in flat form and renders it as a JSON object.
 * transfer copies same-named properties from a MenuBindNav. It then fills the menu id and name and
 * the nav control id, name and type from the related objects. toJson writes the fields in a fixed
 * order, so it only shows values that transfer or the setters have set.
 */
package com.valdanix.ifs.dto;

import com.valdanix.framework.model.SerializableObject;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.model.MenuBindNav;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 菜单绑定的导航控件DTO
 */
public class MenuBindNavDTO implements SerializableObject {
    private String id;
    private String menuId;
    private String menuName;
    private String navControlId;
    private String navControlName;
    private String navControlType;
    private String showNavName;
    private Integer orderIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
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

    public String getShowNavName() {
        return showNavName;
    }

    public void setShowNavName(String showNavName) {
        this.showNavName = showNavName;
    }
    
    public Integer getOrderIndex() {
        return orderIndex;
    }
    
    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getNavControlType() {
        return navControlType;
    }

    public void setNavControlType(String navControlType) {
        this.navControlType = navControlType;
    }

    /**
     * Makes a MenuBindNavDTO copy of a MenuBindNav.
     * @param menuBindNav the MenuBindNav to transfer.
     * @return this object for chaining.
     */
    public MenuBindNavDTO transfer(MenuBindNav menuBindNav) {
        

            // A failed copy is only printed, so the relation fields below are still filled even if
            // the plain properties are not.
            try {
                PropertyUtils.copyProperties(this, menuBindNav);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // menuBindNav must not be null. A missing menu or nav control leaves its fields
            // unchanged.
            if (menuBindNav.getMenu() != null) {
                this.setMenuId(menuBindNav.getMenu().getId());
                this.setMenuName(menuBindNav.getMenu().getName());
            }
            if (menuBindNav.getNavControl() != null) {
                this.setNavControlId(menuBindNav.getNavControl().getId());
                this.setNavControlName(menuBindNav.getNavControl().getName());
                this.setNavControlType(menuBindNav.getNavControl().getNavControlType());
            }
        
        return this;
    }

    public String toJson() {
        
        StringBuilder json = new StringBuilder();
        // Built by hand: string values are escaped and quoted, and orderIndex is written bare as a
        // number. A null orderIndex appends the literal null, which is still valid JSON.
        json.append("{");
        json.append("\"id\":\"").append(StringUtil.escapeJson(this.getId())).append("\",");
        json.append("\"showNavName\":\"").append(StringUtil.escapeJson(this.getShowNavName())).append("\",");
        json.append("\"orderIndex\":").append(this.getOrderIndex()).append(",");
        json.append("\"menuId\":\"").append(StringUtil.escapeJson(this.getMenuId())).append("\",");
        // The menu name and the three nav control fields also pass through StringUtil.clean before
        // escaping, while id, showNavName and menuId are only escaped.
        json.append("\"menuName\":\"").append(StringUtil.escapeJson(StringUtil.clean(this.getMenuName()))).append("\",");
        json.append("\"navControlId\":\"").append(StringUtil.escapeJson(StringUtil.clean(this.getNavControlId()))).append("\",");
        json.append("\"navControlName\":\"").append(StringUtil.escapeJson(StringUtil.clean(this.getNavControlName()))).append("\",");
        // The last member has no trailing comma, so the object stays valid JSON.
        json.append("\"navControlType\":\"").append(StringUtil.escapeJson(StringUtil.clean(this.getNavControlType()))).append("\"");
        json.append("}");
        
        return json.toString();
    }

}

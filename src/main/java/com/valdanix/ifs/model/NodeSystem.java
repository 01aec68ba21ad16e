/*
 * Maps one node-system row of vortex_nodesystem, which Menu references through nodeSystemId.
 * Mostly display strings and URLs, plus a few Integer codes and flags whose meanings are given
 * only by the field notes. The only primitive property is titleOffset, so it is the only property
 * that can never be null in memory. Mapping annotations sit on the getters, and toString prints
 * every field by reflection.
 */
package com.valdanix.ifs.model;

import com.valdanix.framework.model.PersistentNode;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.ToStringBuilder;

/***************************************************
 * 节点系统（APP和导航）表
 *
 */
@Entity
@Table(name = "vortex_nodesystem")
public class NodeSystem extends PersistentNode {

    /******************属性************************************************/

    /**
     * 所属应用ID
     */
    private String appId;
    /**
     * 导航简称
     */
    private String shortName;
    /**
     * 模块加载图片
     */
    private String systemImg;
    /**
     * 导航栏图片
     */
    private String navImg;
    /**
     * 导航栏背景颜色
     */
    private String backgroundColor;
    /**
     * 浮动标题与导航的偏移值
     */
    private int titleOffset;
    /**
     * 描述
     */
    private String description;
    /**
     * 菜单布局
     */
    private String menuLayout;
    /**
     * 欢迎页面地址
     */
    private String welcomeUrl;
    /**
     * 功能地址
     */
    private String funcUrl;
    /**
     * 不经导航直接访问的地址
     */
    private String withoutUrl;
    /**
     * 系统类型 (系统  封装)
     */
    private Integer systemType;
    /**
     * 是否隐藏 1是隐藏，0是不隐藏
     */
    private Integer hide;
    /**
     * 排序号
     */
    private Integer orderIndex;

    /******************构造函数********************************************/
    /**
     * 默认构造函数
     */
    public NodeSystem() {
    }

    /**
     * A bare string like Menu.appId; the two columns are not linked, so a menu and its node system
     * can carry different appIds.
     */
    @Column(name = "appId")
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Held alongside the name inherited from PersistentNode; nothing here keeps the two in step.
     */
    @Column(name = "shortName")
    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Column(name = "systemImg")
    public String getSystemImg() {
        return systemImg;
    }

    public void setSystemImg(String systemImg) {
        this.systemImg = systemImg;
    }

    @Column(name = "navImg")
    public String getNavImg() {
        return navImg;
    }

    public void setNavImg(String navImg) {
        this.navImg = navImg;
    }

    /**
     * Stored as given; the colour format is not checked.
     */
    @Column(name = "backgroundColor")
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Primitive int, like NodeSystemDTO.titleOffset, so the property copy never meets a null.
     */
    @Column(name = "titleOffset")
    public int getTitleOffset() {
        return titleOffset;
    }

    /**
     * Being primitive, a new NodeSystem starts at 0, and a row whose titleOffset column is NULL
     * cannot be loaded, because Hibernate cannot pass null to an int setter.
     */
    public void setTitleOffset(int titleOffset) {
        this.titleOffset = titleOffset;
    }

    /**
     * As in Menu, length = 1000 only affects a generated schema.
     */
    @Column(name = "description", length = 1000)
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "menuLayout")
    public String getMenuLayout() {
        return menuLayout;
    }

    public void setMenuLayout(String menuLayout) {
        this.menuLayout = menuLayout;
    }

    /**
     * welcomeUrl, funcUrl and withoutUrl are three independent strings stored unvalidated.
     */
    @Column(name = "welcomeUrl")
    public String getWelcomeUrl() {
        return welcomeUrl;
    }

    public void setWelcomeUrl(String welcomeUrl) {
        this.welcomeUrl = welcomeUrl;
    }

    @Column(name = "funcUrl")
    public String getFuncUrl() {
        return funcUrl;
    }

    public void setFuncUrl(String funcUrl) {
        this.funcUrl = funcUrl;
    }

    @Column(name = "withoutUrl")
    public String getWithoutUrl() {
        return withoutUrl;
    }

    public void setWithoutUrl(String withoutUrl) {
        this.withoutUrl = withoutUrl;
    }

    /**
     * No enum backs this code, so any integer or null is accepted.
     */
    @Column(name = "systemType")
    public Integer getSystemType() {
        return systemType;
    }

    public void setSystemType(Integer systemType) {
        this.systemType = systemType;
    }

    /**
     * Separate from Menu.hide; nothing in this class passes the flag on to the system's menus.
     */
    @Column(name = "hide")
    public Integer getHide() {
        return hide;
    }

    public void setHide(Integer hide) {
        this.hide = hide;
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
        // No relations are mapped here, so the output holds only scalar fields, those inherited
        // from PersistentNode included.
        return ToStringBuilder.reflectionToString(this);
    }
}

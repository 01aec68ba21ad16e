/*
 * Maps one menu row of table vortex_menu and is read and written through its getters and setters,
 * where all the mapping annotations sit. Menus form a tree by string ids: parentId names the upper
 * menu, levelIndex records the depth and orderIndex the place among siblings. Three relations hang
 * off each menu. The node system and the function definition are single eager links that never
 * cascade. The navigation bindings are an eager list that is removed together with the menu.
 * Because every relation is eager, loading a menu also loads its node system, its function
 * definition and all its binding rows.
 */
package com.valdanix.ifs.model;

import com.google.common.collect.Lists;
import com.valdanix.framework.model.PersistentNode;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/***************************************************
 * 菜单表
 *
 */
@Entity
@Table(name = "vortex_menu")
public class Menu extends PersistentNode {

    /******************属性************************************************/

    /**
     * 所属应用ID
     */
    private String appId;
    /**
     * 所属节点系统
     */
    private NodeSystem nodeSystem;
    /**
     * 菜单图标
     */
    private String icon;
    /**
     * 菜单高亮图标
     */
    private String selectIcon;
    /**
     * 菜单浮动图标
     */
    private String iconHover;
    /**
     * 大图标，用于主导航模式下
     */
    private String bigIcon;
    /**
     * 是否缓存 1是不缓存；0是缓存
     */
    private Integer noCache;
    /**
     * 是否隐藏 1是隐藏，0是不隐藏
     */
    private Integer hide;
    /**
     * 是否纳入权限控制 1是，0否
     */
    private Integer beenPms;
    /**
     * 是否分割式 (上下分割)
     */
    private String hasSplit;
    /**
     * 上级菜单ID；根菜单存所属节点系统ID
     */
    private String parentId;
    /**
     * 等级，根菜单为 1
     */
    private Integer levelIndex;
    /**
     * 排序号
     */
    private Integer orderIndex;
    /**
     * 帮助文档
     */
    private String helpUrl;
    /**
     * 描述
     */
    private String description;
    /**
     * 功能绑定标识
     */
    private String funcBindTag;
    /**
     * 绑定功能定义
     */
    private FuncDef funcDef;
    /**
     * 链接地址
     */
    private String url;
    /**
     * 打开方式
     */
    private String target;
    /**
     * 菜单节点绑定的导航控件
     */
    private List<MenuBindNav> menuBindNavs = Lists.newArrayList();

    /******************构造函数********************************************/
    /**
     * 默认构造函数
     */
    public Menu() {
    }

    /**
     * The mapping declares no relation for appId; it is a bare string column, so nothing here ties
     * it to the node system's own appId.
     */
    @Column(name = "appId")
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Eager, non-cascading link; the menu DAO joins it under the alias "sd".
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = {})
    @JoinColumn(name = "nodeSystemId")
    public NodeSystem getNodeSystem() {
        return nodeSystem;
    }

    /**
     * Because cascade is empty, a NodeSystem passed here must already be persisted before the menu
     * is flushed, or Hibernate rejects the reference; passing null clears nodeSystemId.
     */
    public void setNodeSystem(NodeSystem nodeSystem) {
        this.nodeSystem = nodeSystem;
    }

    /**
     * The four icon columns (icon, selectIcon, iconHover, bigIcon) are independent strings; none
     * falls back to another in this class.
     */
    @Column(name = "icon")
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Column(name = "selectIcon")
    public String getSelectIcon() {
        return selectIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    @Column(name = "iconHover")
    public String getIconHover() {
        return iconHover;
    }

    public void setIconHover(String iconHover) {
        this.iconHover = iconHover;
    }

    @Column(name = "bigIcon")
    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    /**
     * A wrapper type, so an unset flag stays null rather than 0, and comparing it by unboxing
     * throws NullPointerException; hide and beenPms below behave the same way.
     */
    @Column(name = "noCache")
    public Integer getNoCache() {
        return noCache;
    }

    public void setNoCache(Integer noCache) {
        this.noCache = noCache;
    }

    @Column(name = "hide")
    public Integer getHide() {
        return hide;
    }

    public void setHide(Integer hide) {
        this.hide = hide;
    }

    @Column(name = "beenPms")
    public Integer getBeenPms() {
        return beenPms;
    }

    public void setBeenPms(Integer beenPms) {
        this.beenPms = beenPms;
    }

    /**
     * Unlike the Integer flags above it is a string, so its type does not limit which values are
     * accepted.
     */
    @Column(name = "hasSplit")
    public String getHasSplit() {
        return hasSplit;
    }

    public void setHasSplit(String hasSplit) {
        this.hasSplit = hasSplit;
    }

    /**
     * Kept as a string rather than a self-relation because, per the field note, a root stores a
     * node-system id here, so the column can point into either table.
     */
    @Column(name = "parentId")
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Callers compute a child level as parent.getLevelIndex() + 1.
     */
    @Column(name = "levelIndex")
    public Integer getLevelIndex() {
        return levelIndex;
    }

    /**
     * Nothing here derives the level from parentId, so moving a menu needs the caller to reset it,
     * for example under a level-2 parent the menu becomes 3.
     */
    public void setLevelIndex(Integer levelIndex) {
        this.levelIndex = levelIndex;
    }

    @Column(name = "orderIndex")
    public Integer getOrderIndex() {
        // A nullable sort key; where null rows land when a query sorts by it depends on the
        // database.
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Column(name = "helpUrl")
    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    /**
     * length = 1000 only sizes the column when the schema is generated from the mapping; the
     * setter itself accepts a longer string.
     */
    @Column(name = "description", length = 1000)
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "funcBindTag")
    public String getFuncBindTag() {
        return funcBindTag;
    }

    /**
     * Callers pass an untyped null, so this setter must stay the only setFuncBindTag.
     */
    public void setFuncBindTag(String funcBindTag) {
        this.funcBindTag = funcBindTag;
    }

    /**
     * Eager, non-cascading link; MenuDTO flattens it to funcDefId/funcDefName.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = {})
    @JoinColumn(name = "funcDefId")
    public FuncDef getFuncDef() {
        return funcDef;
    }

    /**
     * Same rule as setNodeSystem: without cascade the FuncDef must already be persistent when the
     * menu is flushed.
     */
    public void setFuncDef(FuncDef funcDef) {
        this.funcDef = funcDef;
    }

    @Column(name = "url")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Column(name = "target")
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * MenuBindNav.menu owns the foreign key; deleting the menu deletes its bindings.
     * Eager, because MenuDTO.transfer reads the list after the service transaction has
     * closed; SUBSELECT loads the bindings of all listed menus in one extra query and keeps
     * the menu rows (and paging) free of join duplicates.
     */
    @OneToMany(mappedBy = "menu", cascade = CascadeType.REMOVE, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    public List<MenuBindNav> getMenuBindNavs() {
        return menuBindNavs;
    }

    /**
     * Replacing the list swaps the collection Hibernate tracks. The field starts as an empty list,
     * so a new Menu answers an empty list, not null, until null is passed here.
     */
    public void setMenuBindNavs(List<MenuBindNav> menuBindNavs) {
        this.menuBindNavs = menuBindNavs;
    }

    @Override
    public String toString() {
        // Reflection prints every field, so the output also includes the eagerly loaded node
        // system, function definition and every binding, each through its own toString.
        return ToStringBuilder.reflectionToString(this);
    }
}

/*
 * Records which NavControl a Menu shows, one row per pairing in vortex_menubindnav, with a display
 * name and a sort position. Both links load eagerly with an empty cascade, so saving or removing a
 * row never saves or removes the Menu or NavControl it points to. toJson flattens the row and the
 * two linked ids into one single-quoted string.
 */
package com.valdanix.ifs.model;

import com.valdanix.framework.model.Persistent;
import com.valdanix.framework.util.StringUtil;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.ToStringBuilder;

/***************************************************
 * 菜单与导航控件关系映射表
 *
 */
@Entity
@Table(name="vortex_menubindnav")
public class MenuBindNav extends Persistent {

/******************属性************************************************/

/**
 * 菜单信息
 */
private Menu menu;
/**
 * 导航信息
 */
private NavControl navControl;
/**
 * 展示导航名称
 */
private String showNavName;
/**
 * 排序
 */
private Integer orderIndex;

/******************构造函数********************************************/
/**
 * 控件默认构造函数
 */
public MenuBindNav() {
}
 
/**
 * menuId is the foreign key column; with EAGER fetch the Menu is loaded whenever this row is
 * loaded.
 */
@ManyToOne(fetch = FetchType.EAGER,cascade={})
@JoinColumn(name="menuId")
public Menu getMenu() {
return menu;
}

public void setMenu(Menu menu) {
this.menu = menu;
}
@ManyToOne(fetch = FetchType.EAGER,cascade={})
@JoinColumn(name="navControlId")
public NavControl getNavControl() {
return navControl;
}

public void setNavControl(NavControl navControl) {
this.navControl = navControl;
}
/**
 * showNavName is stored apart from the linked NavControl's own name, and toJson writes both, so
 * the two can differ.
 */
@Column(name="showNavName")
public String getShowNavName() {
	return showNavName;
}

public void setShowNavName(String showNavName) {
	this.showNavName = showNavName;
}

@Column(name="orderIndex")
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

/**
 * Hand-built, single-quoted output with only the names escaped; unlike the navigation classes,
 * orderIndex is quoted here, so a null becomes 'null'.
 */
public String toJson()
{
	StringBuilder json = new StringBuilder();
	json.append("{");
	json.append("'id':").append("'").append(super.getId()).append("',");
	json.append("'showNavName':").append("'").append(StringUtil.escapeSingleQuoted(getShowNavName())).append("',");
	// A missing menu or navControl gives an empty id here and not the text null, unlike orderIndex
	// below.
	json.append("'menuId':").append("'").append(menu == null ? "" : menu.getId()).append("',");
	json.append("'navControlId':").append("'").append(navControl == null ? "" : navControl.getId()).append("',");
	// navControlName is read through the link and escaped the same way as showNavName; it is empty
	// when no control is set.
	json.append("'navControlName':").append("'").append(StringUtil.escapeSingleQuoted(navControl == null ? "" : navControl.getName())).append("',");
	json.append("'orderIndex':").append("'").append(getOrderIndex()).append("'");
	json.append("}");

	return json.toString();
}
}

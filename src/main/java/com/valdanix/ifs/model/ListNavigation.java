/*
 * Maps one list-style navigation entry to the table vortex_listnavigation. It adds a description,
 * two icons, a sort order, a hide flag and an eager link to the owning NavControl to the fields
 * inherited from Navigation. The JPA column mappings sit on the getters, so the annotations belong
 * there and not on the fields. toJson combines the inherited values and this class's own values
 * into one single-quoted object string.
 */
package com.valdanix.ifs.model;

import com.valdanix.framework.util.StringUtil;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.ToStringBuilder;

/***************************************************
 * 列表导航节点表
 *
 */
@Entity
@Table(name="vortex_listnavigation")
public class ListNavigation extends Navigation  {

/******************属性************************************************/

/**
 * 节点描述
 */
private String description;
/**
 * 节点鼠标滑过图标
 */
private String iconHover;
/**
 * 节点图标
 */
private String icon;

/**
 * 排序
 */
private Integer orderIndex;

/**
 * 隐藏列表
 */
private Integer hide;
/**
 * 所属导航
 */
private NavControl navControl;

/******************构造函数********************************************/
/**
 * 控件默认构造函数
 */
public ListNavigation() {
}
 
/**
 * The length of 1000 sets the column size when JPA generates the schema; the shorter columns here
 * use the provider's default length.
 */
@Column(name="description",length=1000)
public String getDescription() {
return description;
}

public void setDescription(String description) {
this.description = description;
}
@Column(name="iconHover")
public String getIconHover() {
return iconHover;
}

public void setIconHover(String iconHover) {
this.iconHover = iconHover;
}
@Column(name="icon")
public String getIcon() {
return icon;
}

public void setIcon(String icon) {
this.icon = icon;
}
@Column(name="orderIndex")
public Integer getOrderIndex() {
return orderIndex;
}
public void setOrderIndex(Integer orderIndex) {
	this.orderIndex = orderIndex;
}
/**
 * hide is an Integer that can be null; toJson writes a null as 0, so a missing value and an
 * explicit 0 look the same in that output.
 */
@Column(name="hide")
public Integer getHide() {
	return hide;
}
public void setHide(Integer hide) {
	this.hide = hide;
}
/**
 * The cascade list is empty, so saving or removing this entry never saves or removes the
 * NavControl. The navControlId column holds the owner's id, and NavControl.getListNavigation reads
 * the same column through mappedBy.
 */
@ManyToOne(fetch = FetchType.EAGER,cascade={})
@JoinColumn(name="navControlId")
public NavControl getNavControl() {
return navControl;
}

public void setNavControl(NavControl navControl) {
this.navControl = navControl;
}

@Override
public String toString() {
	return ToStringBuilder.reflectionToString(this);
}

/**
 * Builds a single-quoted, JSON-like string by hand; only the names are escaped, so a quote in
 * another value such as the description breaks the output.
 */
public String toJson() {
	StringBuilder json = new StringBuilder();
	json.append("{");
	// Keys are written in a fixed order, and every pair but the last ends with a comma. A null id
	// or code is written as the text null inside the quotes.
	json.append("'id':").append("'").append(super.getId()).append("',");
	json.append("'code':").append("'").append(super.getCode()).append("',");
	json.append("'name':").append("'").append(StringUtil.escapeSingleQuoted(super.getName())).append("',");
	json.append("'hide':").append("'").append(getHide() == null ? 0 : getHide()).append("',");
	json.append("'funcBindTag':").append("'").append(super.getFuncBindTag()).append("',");
	// When funcDef is null, funcDefId and funcDefName are both written as empty strings and not as
	// null, because of the guard on this line and the next.
	json.append("'funcDefId':").append("'").append(super.getFuncDef() == null ? "" : super.getFuncDef().getId()).append("',");
	json.append("'funcDefName':").append("'").append(StringUtil.escapeSingleQuoted(super.getFuncDef() == null ? "" : super.getFuncDef().getName())).append("',");
	json.append("'url':").append("'").append(StringUtil.clean(super.getUrl())).append("',");
	json.append("'target':").append("'").append(super.getTarget()).append("',");
	json.append("'description':").append("'").append(getDescription()).append("',");
	json.append("'icon':").append("'").append(getIcon()).append("',");
	json.append("'iconHover':").append("'").append(getIconHover()).append("',");
	// orderIndex is the only value written without quotes, so 3 gives 'orderIndex':3 and a null
	// gives 'orderIndex':null.
	json.append("'orderIndex':").append(getOrderIndex()).append(",");
	// This last pair has no trailing comma, which keeps the closing brace valid; a new key must go
	// before it or add its own comma.
	json.append("'navControlId':").append("'").append(navControl == null ? "" : navControl.getId()).append("'");
	json.append("}");
	return json.toString();
}
}

/*
 * Maps one tree-style navigation entry to vortex_treenavigation. It has the same description,
 * icons, hide flag, sort order and owning NavControl link as the list-style entry, plus a
 * parentId. The tree shape exists only in parentId, a plain string column, and nothing in this
 * class builds or checks the hierarchy. toJson writes the inherited Navigation values and this
 * class's own values into one single-quoted object string.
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
 * 树型导航节点表
 * 
 */
@Entity
@Table(name = "vortex_treenavigation")
public class TreeNavigation extends Navigation {

	/******************属性************************************************/

	/**
	 * 节点描述
	 */
	private String description;

	/**
	 * 节点图标
	 */
	private String icon;
	/**
	 * 节点鼠标滑过图标
	 */
	private String iconHover;

	/**
	 * 隐藏列表
	 */
	private Integer hide;
	
	/**
	 * 父导航id
	 */
	private String parentId;
	/**
	 * 排序
	 */
	private Integer orderIndex;

	/**
	 * 所属树型导航
	 */
	private NavControl navControl;

	/******************构造函数********************************************/
	/**
	 * 控件默认构造函数
	 */
	public TreeNavigation() {
	}

	/**
	 * The length of 1000 applies when JPA generates the schema; the other text columns use the
	 * provider's default length.
	 */
	@Column(name = "description", length = 1000)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "icon")
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	@Column(name = "iconHover")
	public String getIconHover() {
		return iconHover;
	}

	public void setIconHover(String iconHover) {
		this.iconHover = iconHover;
	}
	@Column(name = "hide")
	public Integer getHide() {
		return hide;
	}

	public void setHide(Integer hide) {
		this.hide = hide;
	}

	/**
	 * parentId holds another entry's id as text; with no relation mapped, nothing here removes or
	 * checks child entries when the parent row is deleted.
	 */
	@Column(name = "parentId")
	public String getParentId() {
		return parentId;
	}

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

	/**
	 * navControlId is also the column that NavControl.getTreeNavigations reads; removing that
	 * NavControl removes this entry through its cascade, while the empty cascade here never
	 * touches the control.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = {})
	@JoinColumn(name = "navControlId")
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
	 * Hand-built, single-quoted output, with only the names escaped; a null hide is written as
	 * '0' and other nulls as the text null.
	 */
	public String toJson() {
		StringBuilder json = new StringBuilder();
		json.append("{");
		json.append("'id':").append("'").append(super.getId()).append("',");
		json.append("'code':").append("'").append(super.getCode()).append("',");
		json.append("'name':").append("'").append(StringUtil.escapeSingleQuoted(super.getName())).append("',");
		json.append("'hide':").append("'").append(getHide() == null ? 0 : getHide()).append("',");
		json.append("'funcBindTag':").append("'").append(super.getFuncBindTag()).append("',");
		// When funcDef is null, funcDefId and funcDefName both become empty strings, guarded on
		// this line and the next.
		json.append("'funcDefId':").append("'").append(super.getFuncDef() == null ? "" : super.getFuncDef().getId()).append("',");
		json.append("'funcDefName':").append("'").append(StringUtil.escapeSingleQuoted(super.getFuncDef() == null ? "" : super.getFuncDef().getName())).append("',");
		json.append("'url':").append("'").append(StringUtil.clean(super.getUrl())).append("',");
		json.append("'target':").append("'").append(super.getTarget()).append("',");
		json.append("'description':").append("'").append(getDescription()).append("',");
		// A root entry whose parentId was never set is written as 'parentId':'null', so readers
		// see the text null and not an empty value.
		json.append("'parentId':").append("'").append(getParentId()).append("',");
		json.append("'icon':").append("'").append(getIcon()).append("',");
		json.append("'iconHover':").append("'").append(getIconHover()).append("',");
		// orderIndex is written without quotes, so 2 gives 'orderIndex':2 and a null gives
		// 'orderIndex':null.
		json.append("'orderIndex':").append(getOrderIndex()).append(",");
		json.append("'navControlId':").append("'").append(navControl == null ? "" : navControl.getId()).append("'");
		json.append("}");
		return json.toString();
	}
}

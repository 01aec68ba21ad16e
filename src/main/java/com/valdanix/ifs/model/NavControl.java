/*
 * Maps a navigation control to vortex_navcontrol. A control has a type string, belongs to a
 * NavControlGroup, and owns the TreeNavigation and ListNavigation entries whose navControlId
 * points at it. The two child lists are mapped from the child side, so adding to a list alone
 * stores nothing; the link that is saved is the one set through the child's setNavControl.
 * Removing a control also removes its children through the REMOVE cascade.
 */
package com.valdanix.ifs.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;
import com.valdanix.framework.model.PersistentNode;

import java.io.Serializable;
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

/***************************************************
 * 导航模型表
 *
 */
@Entity
@Table(name="vortex_navcontrol")
public class NavControl extends PersistentNode implements Serializable  {

/******************属性************************************************/

/**
 * 当前导航类型
 */
private String navControlType;
/**
 * 排序
 */
private Integer orderIndex;

/**
 * 导航组
 */
private NavControlGroup navControlGroup;
/**
 * 树型导航
 */
private List<TreeNavigation> treeNavigations = Lists.newArrayList();
/**
 * 列表导航
 */
private List<ListNavigation> listNavigation = Lists.newArrayList();
/**
 * 导航类型枚举
 */
public static enum NavControlTypeEnum {

	/**
	 * Each constant pairs a key with a display label, returned by getKey and getValue.
	 */
	TREENAV("treeNav","树型导航"),
	LISTNAV("listNav","列表导航");
	
	/** 
    * 枚举Key 
    */
    private final String key;
    /** 
    * 枚举Value 
    */
    private final String value; 
    /**
     * 构造函数
     * @param key 键
     * @param value 值
     */
    NavControlTypeEnum(String key,String value){
    	this.key=key;
    	this.value=value;
    }
    
    public String getKey() { 
           return key;
    }

    public String getValue() { 
           return value;
    }
}
/******************构造函数********************************************/
/**
 * 控件默认构造函数
 */
public NavControl() {
}
 
/**
 * navControlType is a plain string column and not the enum, so nothing in this class limits it to
 * TREENAV's or LISTNAV's key.
 */
@Column(name="navControlType")
public String getNavControlType() {
return navControlType;
}

public void setNavControlType(String navControlType) {
this.navControlType = navControlType;
}
@Column(name="orderIndex")
public Integer getOrderIndex() {
return orderIndex;
}

public void setOrderIndex(Integer orderIndex) {
this.orderIndex = orderIndex;
}
/**
 * JsonIgnore keeps both child lists out of Jackson output; each child serializes its navControl,
 * which would otherwise lead back into these lists. LAZY means the children are read from the
 * database on first access and not with the control.
 */
@JsonIgnore
@OneToMany(mappedBy = "navControl",cascade=CascadeType.REMOVE,fetch = FetchType.LAZY)
public List<TreeNavigation> getTreeNavigations() {
return treeNavigations;
}

/**
 * A new NavControl starts with empty lists; after this setter is called with null, the getter
 * returns null.
 */
public void setTreeNavigations(List<TreeNavigation> treeNavigations) {
this.treeNavigations = treeNavigations;
}
@JsonIgnore
@OneToMany(mappedBy = "navControl",cascade=CascadeType.REMOVE,fetch = FetchType.LAZY)
public List<ListNavigation> getListNavigation() {
return listNavigation;
}

public void setListNavigation(List<ListNavigation> listNavigation) {
this.listNavigation = listNavigation;
}
/**
 * The group link has an empty cascade, so removing a control leaves its NavControlGroup in place.
 */
@ManyToOne(fetch = FetchType.EAGER,cascade={})
@JoinColumn(name="navControlGroupId")
public NavControlGroup getNavControlGroup() {
return navControlGroup;
}

public void setNavControlGroup(NavControlGroup navControlGroup) {
this.navControlGroup = navControlGroup;
}

@Override
public String toString() {
	return ToStringBuilder.reflectionToString(this);
}
}

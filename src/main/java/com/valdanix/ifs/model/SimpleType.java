/*
 * Maps a node type to vortex_simple_type. It stores a position code, a parent id, a group, integer
 * settings for permission, export and deletion, images, a description and a sort order. All fields
 * except orderIndex start at "" or 0, so a new instance has no null strings or ints until a setter
 * is given null. The parent is kept as a plain id string and not as a mapped relation, and the
 * group is loaded eagerly with an empty cascade.
 */
package com.valdanix.ifs.model;

import com.valdanix.framework.model.PersistentNode;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/***************************************************
 * 节点类型实体
 * 
 */
@Entity
@Table(name="vortex_simple_type")
public class SimpleType extends PersistentNode{
	
	private static final long serialVersionUID = -4902444196820377978L;
	//位置编码
	private String positionCode = "";
	//父节点Id
	private String parentId = "";
	//所属SimpleTypeGroup
	private SimpleTypeGroup simpleTypeGroup = null;
	//是否控制权限
	private int canControlPermission = 0;
	//权限调整策略
	private int permissionResourceStrategy = 0;
	//该节点类型能否控制
	private int canControl = 0;
	//是否可导出数据
	private int canExportData = 0;
	//支持备份删除
	private int backupDelete = 0;
	//删除策略
	private int deleteStrategy = 0;
	//是否是虚拟节点类型
	private int isVirtual = 0;
	//类型图标
	private String typeImg = "";
	//该类型节点默认图标
	private String nodeImg = "";
	//节点类型备注
	private String description = "";
	//排序
	private Integer orderIndex;

	
	@Column(name="positionCode")
	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}
	
	/**
	 * parentId is stored as text with no mapped relation, so nothing here checks that it names an
	 * existing type.
	 */
	@Column(name="parentId")
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	/**
	 * Like the other int settings, this holds the raw column value; only isVirtual and
	 * backupDelete have boolean views below.
	 */
	@Column(name="canControlPermission")
	public int getCanControlPermission() {
		return canControlPermission;
	}

	public void setCanControlPermission(int canControlPermission) {
		this.canControlPermission = canControlPermission;
	}
	
	@Column(name="permissionResourceStrategy")
	public int getPermissionResourceStrategy() {
		return permissionResourceStrategy;
	}

	public void setPermissionResourceStrategy(int permissionResourceStrategy) {
		this.permissionResourceStrategy = permissionResourceStrategy;
	}
	
	@Column(name="canControl")
	public int getCanControl() {
		return canControl;
	}

	public void setCanControl(int canControl) {
		this.canControl = canControl;
	}
	
	@Column(name="canExportData")
	public int getCanExportData() {
		return canExportData;
	}

	public void setCanExportData(int canExportData) {
		this.canExportData = canExportData;
	}
	
	@Column(name="backupDelete")
	public int getBackupDelete() {
		return backupDelete;
	}

	public void setBackupDelete(int backupDelete) {
		this.backupDelete = backupDelete;
	}
	
	@Column(name="deleteStrategy")
	public int getDeleteStrategy() {
		return deleteStrategy;
	}

	public void setDeleteStrategy(int deleteStrategy) {
		this.deleteStrategy = deleteStrategy;
	}
	
	/**
	 * getIsVirtual exposes the raw int for the column, and isVirtual() below is the boolean view
	 * of the same field.
	 */
	@Column(name="isVirtual")
	public int getIsVirtual() {
		return isVirtual;
	}

	public void setIsVirtual(int isVirtual) {
		this.isVirtual = isVirtual;
	}
	
	@Column(name="typeImg")
	public String getTypeImg() {
		return typeImg;
	}

	public void setTypeImg(String typeImg) {
		this.typeImg = typeImg;
	}
	
	@Column(name="nodeImg")
	public String getNodeImg() {
		return nodeImg;
	}

	public void setNodeImg(String nodeImg) {
		this.nodeImg = nodeImg;
	}
	
	@Column(name="description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The empty cascade means saving or removing a type never saves or removes its
	 * SimpleTypeGroup.
	 */
	@ManyToOne(fetch = FetchType.EAGER,cascade={})
	@JoinColumn(name = "simpleTypeGroupId")
	public SimpleTypeGroup getSimpleTypeGroup() {
	    return simpleTypeGroup;
	}
	/**
	 * @param simpleTypeGroup the simpleTypeGroup to set
	 */
	public void setSimpleTypeGroup(SimpleTypeGroup simpleTypeGroup) {
	    this.simpleTypeGroup = simpleTypeGroup;
	}
	
	@Transient
	public boolean isVirtual()
	{
		return (this.isVirtual ==1);
	}
	
	/**
	 * Shares the rule of isVirtual(): only a stored value of 1 counts as true, and the method is
	 * kept out of the mapping.
	 */
	@Transient
	public boolean backupDelete()
	{
		return (this.backupDelete == 1);
	}
	/**
	 * orderIndex is an Integer with no initial value, so unlike the other fields it is null until
	 * set.
	 */
	@Column(name="orderIndex")
	public Integer getOrderIndex() {
	return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}
}

/*
 * Holds one navigation system's fields, copied from a NodeSystem entity by transfer, and acts as
 * the root of its menu tree. reloadTree takes a flat list of MenuDTO nodes, indexes them by id and
 * links each to its parent, keeping the nodes whose parent isn't found as the top-level childrens.
 * toJson then writes the system's fields and renders each top-level node, which recurses through
 * its subtree via MenuDTO.toJson.
 */
package com.valdanix.ifs.dto;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.framework.model.SerializableObject;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.model.NodeSystem;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * APP和导航信息管理
 */
public class NodeSystemDTO implements SerializableObject {

	private String id;
	//删除标志，0是可用，1是删除
	private Integer status = 0;
	private Date createTime;
	private Date lastChangeTime;
	//所属应用
	private String appId;

	//导航编号
	private String code;
	//导航名称
	private String name;
	//模块加载图片
	private String systemImg = "";
	//导航栏图片
	private String navImg = "";
	//导航栏背景颜色
	private String backgroundColor = "";
	//浮动标题与导航的偏移值
	private int titleOffset;
	//描述
	private String description;
	private String menuLayout;
	//欢迎页面地址
	private String welcomeUrl;
	//排序号
	private Integer orderIndex;
	/**
	 * Type tag written by toJson, the counterpart of MenuDTO's "menu".
	 */
	private String nodeType = "nodeSystem";
	//是否隐藏 1是隐藏，0是不隐藏
	private Integer hide;
	//导航简称
	private String shortName;
	//功能地址
	private String funcUrl;
	//系统类型 (系统  封装)
	private Integer systemType;
	private String withoutUrl;
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastChangeTime() {
		return lastChangeTime;
	}

	public void setLastChangeTime(Date lastChangeTime) {
		this.lastChangeTime = lastChangeTime;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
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

	public String getSystemImg() {
		return systemImg;
	}

	public void setSystemImg(String systemImg) {
		this.systemImg = systemImg;
	}

	public String getNavImg() {
		return navImg;
	}

	public void setNavImg(String navImg) {
		this.navImg = navImg;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getTitleOffset() {
		return titleOffset;
	}

	public void setTitleOffset(int titleOffset) {
		this.titleOffset = titleOffset;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMenuLayout() {
		return menuLayout;
	}

	public void setMenuLayout(String menuLayout) {
		this.menuLayout = menuLayout;
	}

	public String getWelcomeUrl() {
		return welcomeUrl;
	}

	public void setWelcomeUrl(String welcomeUrl) {
		this.welcomeUrl = welcomeUrl;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public Integer getHide() {
		return hide;
	}

	public void setHide(Integer hide) {
		this.hide = hide;
	}
	
	/**
	 * A null nodeSystem leaves every field at its default and still returns this; a failed copy is
	 * printed and the fields copied so far stay.
	 */
	public NodeSystemDTO transfer(NodeSystem nodeSystem) {
		try {
			if(nodeSystem != null){
				PropertyUtils.copyProperties(this, nodeSystem);
			}
			 
		}catch(Exception e){
			e.printStackTrace();
		}
		return this;
	}
	
	
	
	/**
	 * Every node handed to reloadTree, keyed by id; a later node with the same id replaces the
	 * earlier one in the map.
	 */
	private Map<String, MenuDTO> allNodesMap = Maps.newHashMap();
	/**
	 * Nodes whose parentId matched no node in allNodesMap at the time they were linked.
	 */
	private List<MenuDTO> childrens = Lists.newArrayList();

	
	/**
	 * Runs two passes so that list order doesn't matter: all nodes are indexed first, then each
	 * one looks up its parent. Example: with [c (parentId p), p], c still ends up under p because
	 * p is already in the map during the second pass. Neither allNodesMap nor childrens is cleared
	 * first, so a second call adds to what earlier calls built.
	 */
	public void reloadTree(List<MenuDTO> nodes){
		// Locks on this instance so two reloads of the same tree do not interleave; getChildrens
		// and getAllNodesMap read without taking the lock.
		synchronized(this){
			 for(MenuDTO menuDTO : nodes){
				 menuDTO.setTree(this);
				 allNodesMap.put(menuDTO.getId(), menuDTO);
			 }
			 
			 for(MenuDTO menuDTO : nodes){
					String  parentId = menuDTO.getParentId();
					// A null or unknown parentId finds nothing, making the node top-level; a node
					// indexed by an earlier call can also serve as parent.
					MenuDTO parent = allNodesMap.get(parentId);
					if(parent != null){
						parent.addChild(menuDTO);
						menuDTO.setParent(parent);
					}else{
						childrens.add(menuDTO);
					}
			 }
		 }
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<MenuDTO> getChildrens() {
		return childrens;
	}

	public Map<String, MenuDTO> getAllNodesMap() {
		return allNodesMap;
	}

	public String getFuncUrl() {
		return funcUrl;
	}

	public void setFuncUrl(String funcUrl) {
		this.funcUrl = funcUrl;
	}	

	public Integer getSystemType() {
		return systemType;
	}

	public void setSystemType(Integer systemType) {
		this.systemType = systemType;
	}
	
	public String getWithoutUrl() {
		return withoutUrl;
	}

	public void setWithoutUrl(String withoutUrl) {
		this.withoutUrl = withoutUrl;
	}

	/**
	 * Same hand-built JSON scheme as MenuDTO.toJson; titleOffset is written as a quoted string
	 * although it is an int, and hide, orderIndex, status, systemType and withoutUrl are left out.
	 */
	public String toJson(){
		StringBuilder json = new StringBuilder();
		json.append("{");
		json.append("\"id\":\"").append(StringUtil.escapeJson(StringUtil.clean(getId()))).append("\",");
		json.append("\"code\":\"").append(StringUtil.escapeJson(StringUtil.clean(getCode()))).append("\",");
		json.append("\"name\":\"").append(StringUtil.escapeJson(StringUtil.clean(getName()))).append("\",");
		json.append("\"shortName\":\"").append(StringUtil.escapeJson(StringUtil.clean(getShortName()))).append("\",");
		json.append("\"systemImg\":\"").append(StringUtil.escapeJson(StringUtil.clean(getSystemImg()))).append("\",");
		json.append("\"navImg\":\"").append(StringUtil.escapeJson(StringUtil.clean(getNavImg()))).append("\",");
		json.append("\"backgroundColor\":\"").append(StringUtil.escapeJson(StringUtil.clean(getBackgroundColor()))).append("\",");
		json.append("\"titleOffset\":\"").append(getTitleOffset()).append("\",");
		json.append("\"description\":\"").append(StringUtil.escapeJson(StringUtil.clean(getDescription()))).append("\",");
		json.append("\"menuLayout\":\"").append(StringUtil.escapeJson(StringUtil.clean(getMenuLayout()))).append("\",");
		json.append("\"welcomeUrl\":\"").append(StringUtil.escapeJson(StringUtil.clean(getWelcomeUrl()))).append("\",");
		json.append("\"nodeType\":\"").append(getNodeType()).append("\",");
		json.append("\"funcUrl\":\"").append(StringUtil.escapeJson(StringUtil.clean(getFuncUrl()))).append("\",");
		
		json.append("\"childrens\":[");
		for(MenuDTO menuDTO : childrens){
			json.append(menuDTO.toJson()).append(",");
		}
		// With no top-level nodes the last character is the opening bracket, so nothing is
		// removed.
		if ( json.charAt(json.length() - 1) == ',' ) {
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");

		json.append("}");
		return json.toString();
	}
}

/*
 * Holds one menu node as flat fields plus tree links, filled from a Menu entity by transfer and
 * serialized by toJson. transfer copies same-named bean properties, then pulls the navigation
 * system, bound function and bound navigation entries out of their related objects. The parent,
 * childrens and tree links are wired from outside, by NodeSystemDTO.reloadTree through setTree,
 * setParent and addChild. getAllChildrens, getAllParents and toJson then walk those links. toJson
 * recurses into every child, so one call on a top-level node renders its whole subtree.
 */
package com.valdanix.ifs.dto;

import com.google.common.collect.Lists;
import com.valdanix.framework.model.SerializableObject;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.model.Menu;
import com.valdanix.ifs.model.MenuBindNav;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 资源-系统-菜单树信息管理
 */
public class MenuDTO implements SerializableObject {

	/**
	 * Map key in NodeSystemDTO.reloadTree; other nodes' parentId values are matched against it to
	 * build the tree.
	 */
	private String id;
	//删除标志，0是可用，1是删除
	private Integer status = 0;
	private Date createTime;
	private Date lastChangeTime;
	//所属应用
	private String appId;

	//菜单编号
	private String code;
	//菜单名称
	private String name;
	//导航ID
	private String nodeSystemId;
	//导航名称
	private String nodeSystemName;
	//导航编号
	private String nodeSystemCode;
	//菜单图标
	private String icon;
	//菜单高亮图标
	private String selectIcon;
	//菜单浮动图标
	private String iconHover;
	//是否缓存 1是不缓存；0是缓存
	private Integer noCache;
	//是否隐藏 1是隐藏，0是不隐藏
	private Integer hide;
	//是否分割式  (上下分割)
	private String hasSplit;
	//上级菜单ID
	private String parentId;
	//等级
	private Integer levelIndex;
	//排序号
	private Integer orderIndex;
	//帮助文档
	private String helpUrl;
	//描述
	private String description;
	//功能绑定标识
	private String funcBindTag;
	//绑定功能ID
	private String funcDefId;
	//绑定功能定义
	private String funcDefName;
	
	private String url;
	private String target;
	//大图标，用于主导航模式下
	private String bigIcon;
	//菜单节点绑定的导航菜单
	private List<MenuBindNavDTO> menuBindNavDTOs = Lists.newArrayList();

	/**
	 * Owning navigation system, set by NodeSystemDTO.reloadTree; it is not written by toJson.
	 */
	private NodeSystemDTO tree = null;
	/**
	 * Direct parent in the built tree; null for a top-level node, and then toJson omits the parent
	 * and parents keys.
	 */
	private MenuDTO parent = null;
	/**
	 * Direct children in the order addChild received them, which follows the order of the list
	 * given to reloadTree.
	 */
	private List<MenuDTO> childrens = Lists.newArrayList();
	/**
	 * Cache for getAllChildrens holding every descendant in depth-first order; it is filled only
	 * while empty.
	 */
	private List<MenuDTO> childrenGroups=Lists.newArrayList();
	/**
	 * Type tag written by toJson; NodeSystemDTO uses "nodeSystem" and Res_TreeNavDTO "treeNav" for
	 * the same field.
	 */
	private String nodeType = "menu";
	
	

	public String getNodeSystemCode() {
		return nodeSystemCode;
	}

	public void setNodeSystemCode(String nodeSystemCode) {
		this.nodeSystemCode = nodeSystemCode;
	}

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

	public String getNodeSystemId() {
		return nodeSystemId;
	}

	public void setNodeSystemId(String nodeSystemId) {
		this.nodeSystemId = nodeSystemId;
	}

	public String getNodeSystemName() {
		return nodeSystemName;
	}

	public void setNodeSystemName(String nodeSystemName) {
		this.nodeSystemName = nodeSystemName;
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

	public Integer getNoCache() {
		return noCache;
	}

	public void setNoCache(Integer noCache) {
		this.noCache = noCache;
	}

	public Integer getHide() {
		return hide;
	}

	public void setHide(Integer hide) {
		this.hide = hide;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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


	public Integer getLevelIndex() {
		return levelIndex;
	}

	public void setLevelIndex(Integer levelIndex) {
		this.levelIndex = levelIndex;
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

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	
	public List<MenuBindNavDTO> getMenuBindNavDTOs() {
		return menuBindNavDTOs;
	}

	public void setMenuBindNavDTOs(List<MenuBindNavDTO> menuBindNavDTOs) {
		this.menuBindNavDTOs = menuBindNavDTOs;
	}

	public String getHasSplit() {
		return hasSplit;
	}

	public void setHasSplit(String hasSplit) {
		this.hasSplit = hasSplit;
	}

	public String getSelectIcon() {
		return selectIcon;
	}

	public void setSelectIcon(String selectIcon) {
		this.selectIcon = selectIcon;
	}
	
	public String getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon;
	}

	/**
	 * Fills this DTO from menu and returns this for chaining; menu must be non-null because its
	 * getters are called after the copy. Bound navigation entries are appended, not replaced, so
	 * calling transfer twice on one instance lists each entry twice.
	 */
	public MenuDTO transfer(Menu menu) {
		try{
			// Copies each readable source property whose name matches a writable property here,
			// without type conversion; a failure is printed and the method carries on with the
			// fields set so far.
			PropertyUtils.copyProperties(this, menu);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Flattens the related navigation system into three plain fields; without one they keep
		// whatever copyProperties left in them.
		if(menu.getNodeSystem() != null){
			this.setNodeSystemId(menu.getNodeSystem().getId());
			this.setNodeSystemName(menu.getNodeSystem().getName());
			this.setNodeSystemCode(menu.getNodeSystem().getCode());
		}
		
		if(menu.getFuncDef()!=null){
			this.setFuncDefId(menu.getFuncDef().getId());
			this.setFuncDefName(menu.getFuncDef().getName());
		}
		
		// Each bound navigation entry is converted on its own; a null list adds nothing.
		if(menu.getMenuBindNavs()!=null){
			List<MenuBindNav> menuBindNavList=menu.getMenuBindNavs();
			for(MenuBindNav menuBindNav:menuBindNavList){
				menuBindNavDTOs.add(new MenuBindNavDTO().transfer(menuBindNav));
			}
		}
		return this;
	}
	
	/**
	 * Same as transfer(Menu) except that a bound navigation entry is kept only if its id is in
	 * pmsMenuBindNavIds; a null or empty set keeps none. Example: entries with ids a, b, c and a
	 * set {b, x} yield one DTO, for b.
	 */
	public MenuDTO transfer(Menu menu,Set<String> pmsMenuBindNavIds) {
		try{
			PropertyUtils.copyProperties(this, menu);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(menu.getNodeSystem() != null){
			this.setNodeSystemId(menu.getNodeSystem().getId());
			this.setNodeSystemName(menu.getNodeSystem().getName());
			this.setNodeSystemCode(menu.getNodeSystem().getCode());
		}
		
		if(menu.getFuncDef()!=null){
			this.setFuncDefId(menu.getFuncDef().getId());
			this.setFuncDefName(menu.getFuncDef().getName());
		}
		
		if(menu.getMenuBindNavs()!=null){
			List<MenuBindNav> menuBindNavList=menu.getMenuBindNavs();
			for(MenuBindNav menuBindNav:menuBindNavList){
				if(pmsMenuBindNavIds!=null&&pmsMenuBindNavIds.contains(menuBindNav.getId())){
					menuBindNavDTOs.add(new MenuBindNavDTO().transfer(menuBindNav));
				}
			}

		}
		return this;
	}

	public MenuDTO getParent() {
		return parent;
	}

	public NodeSystemDTO getTree() {
		return tree;
	}

	public void setTree(NodeSystemDTO tree) {
		this.tree = tree;
	}

	public void setParent(MenuDTO parent) {
		this.parent = parent;
	}

	public List<MenuDTO> getChildrens() {
		return childrens;
	}

	public List<MenuDTO> getChildrenGroups() {
		return childrenGroups;
	}

	/**
	 * Appends without checking for duplicates and without setting node's parent; reloadTree calls
	 * setParent alongside it.
	 */
	public void addChild(MenuDTO node) {
		this.childrens.add(node);
	}
	
	/**
	 * Returns every descendant in depth-first pre-order: each child, then that child's own
	 * descendants. Example: A with children B and C, where B has child D, gives [B, D, C]. The
	 * result is the cached childrenGroups list itself, built only while empty, so it reflects the
	 * children as they stood at the first call that found any.
	 */
	public List<MenuDTO> getAllChildrens() {
		if(childrenGroups.isEmpty()){
			for(int i=0;i<childrens.size();i++){
				MenuDTO menuDTO=childrens.get(i);
				childrenGroups.add(menuDTO);
				// The recursive call fills each child's own cache as a side effect.
				childrenGroups.addAll(menuDTO.getAllChildrens());
			}
		}
		return childrenGroups;
	}

	/**
	 * Walks parent links upward, nearest first; a top-level node gives an empty list. Example: D
	 * under B under A gives [B, A].
	 */
	public List<MenuDTO> getAllParents() {
		List<MenuDTO> results = Lists.newArrayList();
		MenuDTO parent = getParent();
		while(parent != null) {
			results.add(parent);
			parent = parent.getParent();
		}
		return results;
	}
	
	/**
	 * Builds the JSON by hand: string fields pass through StringUtil.escapeJson, some first
	 * through StringUtil.clean, while the Integer fields are appended raw, so a null Integer
	 * becomes the JSON literal null. Each child is rendered by a recursive call, so the string
	 * grows with the whole subtree.
	 */
	public String toJson(){
		StringBuilder json = new StringBuilder();
		json.append("{");
		json.append("\"id\":\"").append(StringUtil.escapeJson(getId())).append("\",");
		json.append("\"code\":\"").append(StringUtil.escapeJson(getCode())).append("\",");
		json.append("\"name\":\"").append(StringUtil.escapeJson(getName())).append("\",");
		json.append("\"nodeSystemId\":\"").append(StringUtil.escapeJson(getNodeSystemId())).append("\",");
		json.append("\"nodeSystemName\":\"").append(StringUtil.escapeJson(getNodeSystemName())).append("\",");
		json.append("\"nodeSystemCode\":\"").append(StringUtil.escapeJson(getNodeSystemCode())).append("\",");
		json.append("\"icon\":\"").append(StringUtil.escapeJson(StringUtil.clean(getIcon()))).append("\",");
		json.append("\"bigIcon\":\"").append(StringUtil.escapeJson(StringUtil.clean(getBigIcon()))).append("\",");
		json.append("\"selectIcon\":\"").append(StringUtil.escapeJson(StringUtil.clean(getSelectIcon()))).append("\",");
		json.append("\"iconHover\":\"").append(StringUtil.escapeJson(StringUtil.clean(getIconHover()))).append("\",");
		json.append("\"hide\":").append(getHide()).append(",");
		json.append("\"parentId\":\"").append(StringUtil.escapeJson(getParentId())).append("\",");
		json.append("\"orderIndex\":").append(getOrderIndex()).append(",");
		json.append("\"levelIndex\":").append(getLevelIndex()).append(",");
		json.append("\"hasSplit\":\"").append(StringUtil.escapeJson(StringUtil.clean(getHasSplit()))).append("\",");
		json.append("\"helpUrl\":\"").append(StringUtil.escapeJson(StringUtil.clean(getHelpUrl()))).append("\",");
		json.append("\"description\":\"").append(StringUtil.escapeJson(StringUtil.clean(getDescription()))).append("\",");
		json.append("\"funcBindTag\":\"").append(StringUtil.escapeJson(StringUtil.clean(getFuncBindTag()))).append("\",");
		json.append("\"funcDefId\":\"").append(StringUtil.escapeJson(StringUtil.clean(getFuncDefId()))).append("\",");
		json.append("\"funcDefName\":\"").append(StringUtil.escapeJson(StringUtil.clean(getFuncDefName()))).append("\",");
		json.append("\"url\":\"").append(StringUtil.escapeJson(StringUtil.clean(getUrl()))).append("\",");
		json.append("\"target\":\"").append(StringUtil.escapeJson(StringUtil.clean(getTarget()))).append("\",");
		json.append("\"nodeType\":\"").append(getNodeType()).append("\",");
		// The parent key holds only the direct parent's id, code and name, and parents lists every
		// ancestor in getAllParents order; both keys are absent on a top-level node.
		if ( parent != null ) {
			json.append("\"parent\":{\"id\":\"").append(StringUtil.escapeJson(parent.getId())).append("\",");
			json.append("\"code\":\"").append(StringUtil.escapeJson(parent.getCode())).append("\",");
			json.append("\"name\":\"").append(StringUtil.escapeJson(parent.getName())).append("\"},");

			json.append("\"parents\":[");
			List<MenuDTO> allParents = getAllParents();
			for(MenuDTO menuDTO : allParents){
				json.append("{\"id\":\"").append(StringUtil.escapeJson(menuDTO.getId())).append("\",");
				json.append("\"code\":\"").append(StringUtil.escapeJson(menuDTO.getCode())).append("\",");
				json.append("\"name\":\"").append(StringUtil.escapeJson(menuDTO.getName())).append("\"},");
			}
			// allParents is non-empty here because parent is set, so this always removes the comma
			// after the last ancestor.
			if ( json.charAt(json.length() - 1) == ',' ) {
				json.deleteCharAt(json.length() - 1);
			}
			json.append("],");
		}

		// Each element is followed by a comma and the trailing one is removed afterwards; with no
		// children the last character is the opening bracket and nothing is removed.
		json.append("\"childrens\":[");
		for(MenuDTO menuDTO : childrens){
			json.append(menuDTO.toJson()).append(",");
		}
		if ( json.charAt(json.length() - 1) == ',' ) {
			json.deleteCharAt(json.length() - 1);
		}
		json.append("],");

		// Same trailing-comma handling as childrens; this array closes the object, so no comma
		// follows it.
		json.append("\"menuBindNavs\":[");
		for(MenuBindNavDTO menuBindNavDTO : menuBindNavDTOs){
			json.append(menuBindNavDTO.toJson()).append(",");
		}
		if ( json.charAt(json.length() - 1) == ',' ) {
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");

		json.append("}");
		return json.toString();
	}
}

/*
 * Holds one tree navigation node as flat fields, filled from a TreeNavigation entity by transfer,
 * with a checked flag and a shallow clone. transfer copies matching bean properties and then
 * flattens the bound function definition and navigation control into id and name pairs.
 */
package com.valdanix.ifs.dto;

import com.valdanix.framework.model.SerializableObject;
import com.valdanix.ifs.model.TreeNavigation;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 应用-系统-树导航管理
 */
public class Res_TreeNavDTO implements Cloneable, SerializableObject {

	private String id;
	//树形导航编号
	private String code;
	//树形导航名称
	private String name;
	//导航父节点ID
	private String parentId;
	//是否隐藏 1是隐藏，0是不隐藏
	private Integer hide;
	//功能绑定标识
	private String funcBindTag;
	//绑定功能定义ID
	private String funcDefId;
	//绑定功能定义名称
	private String funcDefName;
	//绑定导航控件ID
	private String navControlId;
	//绑定导航控件名称
	private String navControlName;
	//URL
	private String url;
	//打开方式
	private String target;
	//树形
	private String nodeType = "treeNav";
	/**
	 * Starts false on a new instance; clone carries the current value over to the copy.
	 */
	private boolean checked = false;
 
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Integer getHide() {
		return hide;
	}

	public void setHide(Integer hide) {
		this.hide = hide;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getFuncBindTag() {
		return funcBindTag;
	}

	public void setFuncBindTag(String funcBindTag) {
		this.funcBindTag = funcBindTag;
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

	/**
	 * treeNavigation must be non-null, since its getFuncDef is called after the copy; a failed
	 * copy is printed and the remaining steps still run. Without a bound function or navigation
	 * control, the matching id and name fields keep whatever the copy left in them.
	 */
	public Res_TreeNavDTO transfer(TreeNavigation treeNavigation) {
		try{
			PropertyUtils.copyProperties(this, treeNavigation);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(treeNavigation.getFuncDef()!=null){
			this.setFuncDefId(treeNavigation.getFuncDef().getId());
			this.setFuncDefName(treeNavigation.getFuncDef().getName());
		}
		
		if(treeNavigation.getNavControl()!=null){
			this.setNavControlId(treeNavigation.getNavControl().getId());
			this.setNavControlName(treeNavigation.getNavControl().getName());
		}
		
		return this;
	}

	/**
	 * Field-by-field copy via Object.clone; every field is a String, Integer or boolean, so the
	 * copy shares no mutable state with this one. Because the class implements Cloneable,
	 * Object.clone does not throw here and the result is not null.
	 */
	@Override
	public Object clone() {
		Res_TreeNavDTO o = null;
		try {
			o = (Res_TreeNavDTO) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	
}

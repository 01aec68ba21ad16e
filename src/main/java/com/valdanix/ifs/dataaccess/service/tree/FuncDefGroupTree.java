/*
 * Builds one shared tree of function-definition groups, optionally with the function definitions
 * inside them, for the framework's CommonTree. A reload call collects a synthetic root node and
 * the rows fetched through Spring-resolved services, filtered by the caller's map and ordered by
 * orderIndex ascending. The combined list goes to the inherited reload, and transform maps groups,
 * definitions and the root into CommonTreeNode values tied together by node id and parent id.
 * Callers get the single instance via getInstance and call the reload that matches the depth they
 * want.
 */
package com.valdanix.ifs.dataaccess.service.tree;

import com.google.common.collect.Maps;
import com.valdanix.framework.common.tree.CommonTree;
import com.valdanix.framework.common.tree.CommonTreeNode;
import com.valdanix.framework.core.utils.spring.SpringContextHolder;
import com.valdanix.framework.util.ObjectUtil;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IFuncDefGroupService;
import com.valdanix.ifs.dataaccess.service.IFuncDefService;
import com.valdanix.ifs.model.FuncDef;
import com.valdanix.ifs.model.FuncDefGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FuncDefGroupTree extends CommonTree {
	/**
	 * Held for the life of the class after the first getInstance call.
	 */
	private static FuncDefGroupTree instance;

	private FuncDefGroupTree() {
	}

	public static FuncDefGroupTree getInstance() {
		// Synchronizing on the class makes the null check and creation one step, so only one
		// instance is ever built.
		synchronized (FuncDefGroupTree.class) {
			if (null == instance) {
				instance = new FuncDefGroupTree();
			}
		}
		return instance;
	}

	@Override
	protected CommonTreeNode transform(Object obj) {
		CommonTreeNode node = new CommonTreeNode();
		// A group's parent comes from its stored parentId, letting groups nest under one another.
		if (obj instanceof FuncDefGroup) {
			FuncDefGroup funcDefGroup = (FuncDefGroup) obj;
			node.setNodeId(StringUtil.clean(funcDefGroup.getId()));
			node.setParentId(StringUtil.clean(funcDefGroup.getParentId()));
			node.setText(funcDefGroup.getName());
			node.setType("FuncDefGroup");
			// No separator is added, so a group named "Core" gets the tooltip "FuncDefGroupCore".
			node.setQtip(node.getType() + node.getText());
			node.setBindData(ObjectUtil.attributesToMap(funcDefGroup));
		} else if (obj instanceof CommonTreeNode) {
			// The root node from generateRoot is already complete and is returned without change.
			node = (CommonTreeNode) obj;
		} else if (obj instanceof FuncDef) {
			FuncDef funcDef = (FuncDef) obj;
			node.setNodeId(StringUtil.clean(funcDef.getId()));
			// A definition without a group takes its parent id from an empty string rather than
			// dereferencing null.
			node.setParentId(StringUtil.clean(funcDef.getFuncDefGroup() == null ? "" : funcDef.getFuncDefGroup().getId()));
			node.setText(funcDef.getName());
			node.setType("FuncDef");
			node.setQtip(node.getType() + node.getText());
			node.setBindData(ObjectUtil.attributesToMap(funcDef));
		}
		return node;
	}

	private List<FuncDefGroup> findFuncDefGroupAll(Map<String,Object> map) {
		IFuncDefGroupService funcDefGroupService= getFuncDefGroupService();
		Map<String,String> sortMap=Maps.newHashMap();
		sortMap.put("orderIndex", "ASC");
		// The caller's map is the query condition; this method adds only the ascending orderIndex
		// sort.
		List<FuncDefGroup> allFuncDefGroup=funcDefGroupService.findListByCondition(map, sortMap);
		return allFuncDefGroup;
	}

	private List<FuncDef> findFuncDefAll(Map<String,Object> map) {
		IFuncDefService funcDefService=getFuncDefService();
		Map<String,String> sortMap=Maps.newHashMap();
		sortMap.put("orderIndex", "ASC");
		List<FuncDef> allFuncDef=funcDefService.findListByCondition(map, sortMap);
		return allFuncDef;
	}
	
	private IFuncDefGroupService getFuncDefGroupService(){
    	// The service is fetched by bean name on each call and cast; a bean of another type raises
    	// a ClassCastException.
    	IFuncDefGroupService funcDefGroupService = (IFuncDefGroupService)SpringContextHolder.getBean("funcDefGroupService");
    	return funcDefGroupService;
    }

    private IFuncDefService getFuncDefService(){
    	IFuncDefService funcDefService = (IFuncDefService)SpringContextHolder.getBean("funcDefService");
    	return funcDefService;
    }

	private CommonTreeNode generateRoot() {
		CommonTreeNode node = new CommonTreeNode();
		// Id "-1" and parent "0" are fixed for the synthetic root node of this tree.
		node.setNodeId("-1");
		node.setText("功能定义组");
		node.setParentId("0");
		node.setType("Root");
		return node;
	}

	public void reloadFuncDefGroupTree(Map<String,Object> map) {
		List<Object> objList = new ArrayList<Object>();
		try {
			objList.add(generateRoot());
			List<FuncDefGroup> funcDefGroupList = findFuncDefGroupAll(map);
			objList.addAll(funcDefGroupList);
			// The root goes first, then the groups; reload receives null as its second argument.
			// Exceptions are printed and stop reload from running.
			super.reload(objList, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void reloadFuncDefTree(Map<String,Object> map) {
		List<Object> objList = new ArrayList<Object>();
		try {
			objList.add(generateRoot());
			List<FuncDefGroup> funcDefGroupList = findFuncDefGroupAll(map);
			// Definitions share the group query's map, so one condition filters both lists.
			List<FuncDef> funcDefList = findFuncDefAll(map);
			objList.addAll(funcDefGroupList);
			objList.addAll(funcDefList);
			super.reload(objList, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

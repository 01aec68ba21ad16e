/*
 * Builds one shared tree of control groups, and optionally the registered controls under them, on
 * top of the framework's CommonTree. A reload method first collects a synthetic root node. It then
 * collects rows that Spring-named services return for the caller's filter map, sorted by
 * orderIndex ascending, and passes the whole list to the inherited reload. transform converts
 * group rows, control rows and the ready-made root into CommonTreeNode values joined by node id
 * and parent id. The only instance comes from getInstance, and callers choose between the
 * group-only and the full reload.
 */
package com.valdanix.ifs.dataaccess.service.tree;

import com.google.common.collect.Maps;
import com.valdanix.framework.common.tree.CommonTree;
import com.valdanix.framework.common.tree.CommonTreeNode;
import com.valdanix.framework.core.utils.spring.SpringContextHolder;
import com.valdanix.framework.util.ObjectUtil;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IControlGroupService;
import com.valdanix.ifs.dataaccess.service.IControlRegisterService;
import com.valdanix.ifs.model.ControlGroup;
import com.valdanix.ifs.model.ControlRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ControlGroupTree extends CommonTree {
	/**
	 * Set once by getInstance and then reused; the private constructor rules out other instances.
	 */
	private static ControlGroupTree instance;

	private ControlGroupTree() {
	}

	public static ControlGroupTree getInstance() {
		// The class-level lock keeps two first callers from each creating an instance.
		synchronized (ControlGroupTree.class) {
			if (null == instance) {
				instance = new ControlGroupTree();
			}
		}
		return instance;
	}

	@Override
	protected CommonTreeNode transform(Object obj) {
		CommonTreeNode node = new CommonTreeNode();
		// A control group's parent id comes from its stored parentId, so groups nest as the data
		// says.
		if (obj instanceof ControlGroup) {
			ControlGroup controlGroup = (ControlGroup) obj;
			node.setNodeId(StringUtil.clean(controlGroup.getId()));
			node.setParentId(StringUtil.clean(controlGroup.getParentId()));
			node.setText(controlGroup.getName());
			node.setType("ControlGroup");
			// Type and name are concatenated directly: a group named "Base" shows
			// "ControlGroupBase" as its tooltip.
			node.setQtip(node.getType() + node.getText());
			node.setBindData(ObjectUtil.attributesToMap(controlGroup));
		} else if (obj instanceof CommonTreeNode) {
			// The root node built by generateRoot is passed through as it is.
			node = (CommonTreeNode) obj;
		} else if (obj instanceof ControlRegister) {
			ControlRegister controlRegister = (ControlRegister) obj;
			node.setNodeId(StringUtil.clean(controlRegister.getId()));
			// A control with no group uses an empty string as its parent id source, which avoids
			// calling getId on null.
			node.setParentId(StringUtil.clean(controlRegister.getControlGroup() == null ? "" : controlRegister.getControlGroup().getId()));
			node.setText(controlRegister.getName());
			node.setType("ControlRegister");
			node.setQtip(node.getType() + node.getText());
			node.setBindData(ObjectUtil.attributesToMap(controlRegister));
		}
		return node;
	}

	private List<ControlGroup> findAllControlGroup(Map<String,Object> map) {
		IControlGroupService controlGroupService=getControlGroupService();
		Map<String,String> sortMap=Maps.newHashMap();
		sortMap.put("orderIndex", "ASC");
		// The filter map is handed over untouched; the ascending orderIndex sort is the only thing
		// added.
		List<ControlGroup> allControlGroup=controlGroupService.findListByCondition(map, sortMap);
		return allControlGroup;
	}

	private List<ControlRegister> findAllControlRegister(Map<String,Object> map) {
		IControlRegisterService controlRegisterService=getControlRegisterService();
		Map<String,String> sortMap=Maps.newHashMap();
		sortMap.put("orderIndex", "ASC");
		// The same sort key is used for controls, so siblings under a group arrive in orderIndex
		// order.
		List<ControlRegister> allControlRegister=controlRegisterService.findListByCondition(map, sortMap);
		return allControlRegister;
	}
	
	private IControlGroupService getControlGroupService(){
    	// The service is resolved from the Spring context by bean name each time it is needed,
    	// then cast to the interface.
    	IControlGroupService controlGroupService = (IControlGroupService)SpringContextHolder.getBean("controlGroupService");
    	return controlGroupService;
    }

    private IControlRegisterService getControlRegisterService(){
    	IControlRegisterService controlRegisterService = (IControlRegisterService)SpringContextHolder.getBean("controlRegisterService");
    	return controlRegisterService;
    }

	private CommonTreeNode generateRoot() {
		CommonTreeNode node = new CommonTreeNode();
		// The root always gets id "-1" and parent "0", with type "Root" to tell it apart from data
		// rows.
		node.setNodeId("-1");
		node.setText("控件组");
		node.setParentId("0");
		node.setType("Root");
		return node;
	}

	public void reloadControlGroupTree(Map<String,Object> map) {
		List<Object> objList = new ArrayList<Object>();
		try {
			objList.add(generateRoot());
			List<ControlGroup> controlGroupList = findAllControlGroup(map);
			objList.addAll(controlGroupList);
			// The list is handed over as root first, then groups. A failure in the lookup is
			// printed and skips reload entirely.
			super.reload(objList, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void reloadControlTree(Map<String,Object> map) {
		List<Object> objList = new ArrayList<Object>();
		try {
			objList.add(generateRoot());
			List<ControlGroup> controlGroupList = findAllControlGroup(map);
			// Both queries receive the same map, so a filter meant for groups also constrains the
			// control query.
			List<ControlRegister> controlRegisterList = findAllControlRegister(map);
			objList.addAll(controlGroupList);
			// Controls are appended after every group, so the list order is root, groups, then
			// controls.
			objList.addAll(controlRegisterList);
			super.reload(objList, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

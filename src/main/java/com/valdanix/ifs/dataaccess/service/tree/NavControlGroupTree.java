/*
 * Builds one shared tree of navigation control groups, optionally with the nav controls in each
 * group, on the framework's CommonTree. A reload method collects a synthetic root and the rows
 * returned by Spring-named services for the caller's filter map, sorted by orderIndex ascending.
 * It hands that list to the inherited reload. transform converts groups, nav controls and the
 * ready root into CommonTreeNode values connected by node id and parent id. A nav control's
 * tooltip also shows its control type. Callers use getInstance and choose the group-only or the
 * full reload.
 */
package com.valdanix.ifs.dataaccess.service.tree;

import com.google.common.collect.Maps;
import com.valdanix.framework.common.tree.CommonTree;
import com.valdanix.framework.common.tree.CommonTreeNode;
import com.valdanix.framework.core.utils.spring.SpringContextHolder;
import com.valdanix.framework.util.ObjectUtil;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.INavControlGroupService;
import com.valdanix.ifs.dataaccess.service.INavControlService;
import com.valdanix.ifs.model.NavControl;
import com.valdanix.ifs.model.NavControlGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NavControlGroupTree extends CommonTree {
	/**
	 * Filled by the first getInstance call; the private constructor prevents any other instance.
	 */
	private static NavControlGroupTree instance;

	private NavControlGroupTree() {
	}

	public static NavControlGroupTree getInstance() {
		// Locking on the class keeps the lazy creation to a single instance when threads race.
		synchronized (NavControlGroupTree.class) {
			if (null == instance) {
				instance = new NavControlGroupTree();
			}
		}
		return instance;
	}

	@Override
	protected CommonTreeNode transform(Object obj) {
		CommonTreeNode node = new CommonTreeNode();
		// Groups nest according to their own stored parentId.
		if (obj instanceof NavControlGroup) {
			NavControlGroup navControlGroup = (NavControlGroup) obj;
			node.setNodeId(StringUtil.clean(navControlGroup.getId()));
			node.setParentId(StringUtil.clean(navControlGroup.getParentId()));
			node.setText(navControlGroup.getName());
			node.setType("NavControlGroup");
			// Type and name are joined directly, so a group named "Side" shows
			// "NavControlGroupSide".
			node.setQtip(node.getType() + node.getText());
			node.setBindData(ObjectUtil.attributesToMap(navControlGroup));
		} else if (obj instanceof CommonTreeNode) {
			// The root built by generateRoot is returned without change.
			node = (CommonTreeNode) obj;
		} else if (obj instanceof NavControl) {
			NavControl navControl = (NavControl) obj;
			node.setNodeId(StringUtil.clean(navControl.getId()));
			// A nav control's parent id is its group's id, read through getNavControlGroup with no
			// null check.
			node.setParentId(StringUtil.clean(navControl.getNavControlGroup()
					.getId()));
			node.setText(navControl.getName());
			node.setType("NavControl");
			// The control type is appended in parentheses: a control "Bar" of type X shows
			// "NavControlBar(X)".
			node.setQtip(node.getType() + node.getText() + "("
					+ navControl.getNavControlType() + ")");
			node.setBindData(ObjectUtil.attributesToMap(navControl));
		}
		return node;
	}

	private List<NavControlGroup> findAllNavControlGroup(
			Map<String, Object> map) {
		INavControlGroupService navControlGroupService = getNavControlGroupService();
		Map<String,String> sortMap=Maps.newHashMap();
		sortMap.put("orderIndex", "ASC");
		// The caller's map is the condition; only the ascending orderIndex sort is added here.
		List<NavControlGroup> allNavControlGroup=navControlGroupService.findListByCondition(map, sortMap);
		return allNavControlGroup;
	}

	private List<NavControl> findAllNavControl(Map<String, Object> map) {
		INavControlService navControlService = getNavControlService();
		Map<String,String> sortMap=Maps.newHashMap();
		sortMap.put("orderIndex", "ASC");
		// Nav controls use the same sort key, so the controls under a group come back in
		// orderIndex order.
		List<NavControl> allNavControl=navControlService.findListByCondition(map, sortMap);
		return allNavControl;
	}

	private INavControlGroupService getNavControlGroupService(){
		// The service is resolved by bean name on every call rather than stored.
		INavControlGroupService navControlGroupService = (INavControlGroupService)SpringContextHolder.getBean("navControlGroupService");
    	return navControlGroupService;
    }
    
    private INavControlService getNavControlService(){
    	INavControlService navControlService = (INavControlService)SpringContextHolder.getBean("navControlService");
    	return navControlService;
    }
	
	private CommonTreeNode generateRoot() {
		CommonTreeNode node = new CommonTreeNode();
		// Fixed id "-1" and parent "0" identify the synthetic root of this tree.
		node.setNodeId("-1");
		node.setText("导航控件组");
		node.setParentId("0");
		node.setType("Root");
		return node;
	}

	public void reloadNavControlGroupTree(Map<String, Object> map) {
		List<Object> objList = new ArrayList<Object>();
		try {
			objList.add(generateRoot());
			List<NavControlGroup> navControlGroupList = findAllNavControlGroup(map);
			objList.addAll(navControlGroupList);
			// The root goes first, then the groups. Exceptions are printed, and reload then does
			// not run.
			super.reload(objList, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reloadNavControlTree(Map<String, Object> map) {
		List<Object> objList = new ArrayList<Object>();
		try {
			objList.add(generateRoot());
			List<NavControlGroup> navControlGroupList = findAllNavControlGroup(map);
			// Controls are filtered with the same map as groups, so any key in it applies to both
			// queries.
			List<NavControl> navControlList = findAllNavControl(map);
			objList.addAll(navControlGroupList);
			// Controls are appended after all groups, giving the order root, groups, then
			// controls.
			objList.addAll(navControlList);
			super.reload(objList, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

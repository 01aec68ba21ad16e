/*
 * Builds one shared two-level tree: nav controls directly under a synthetic root, and list
 * navigations under the nav control they belong to. reloadTree queries nav controls first, then
 * list navigations, and passes the root and both result lists to the inherited CommonTree reload.
 * The nav control lookup writes a "navControl.id" entry into the caller's map before querying, and
 * that same map is then reused for the list navigation query. Because of this shared state, the
 * call order inside reloadTree determines which filters the second query sees.
 */
package com.valdanix.ifs.dataaccess.service.tree;

import com.google.common.collect.Maps;
import com.valdanix.framework.common.tree.CommonTree;
import com.valdanix.framework.common.tree.CommonTreeNode;
import com.valdanix.framework.core.utils.spring.SpringContextHolder;
import com.valdanix.framework.util.ObjectUtil;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IListNavigationService;
import com.valdanix.ifs.dataaccess.service.INavControlService;
import com.valdanix.ifs.model.ListNavigation;
import com.valdanix.ifs.model.NavControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListNavigationTree extends CommonTree {
	/**
	 * Assigned on the first getInstance call and reused afterwards.
	 */
	private static ListNavigationTree instance;

	private ListNavigationTree() {
	}

	public static ListNavigationTree getInstance() {
		// The class lock makes the check-then-create sequence atomic across threads.
		synchronized (ListNavigationTree.class) {
			if (null == instance) {
				instance = new ListNavigationTree();
			}
		}
		return instance;
	}

	@Override
	protected CommonTreeNode transform(Object obj) {
		// The node starts as null, so an object of an unmatched type makes transform return null.
		CommonTreeNode node = null;
		if (obj instanceof ListNavigation) {
			node = new CommonTreeNode();
			ListNavigation listNavigation = (ListNavigation) obj;
			node.setNodeId(StringUtil.clean(listNavigation.getId()));
			// A list navigation hangs under the node whose id is its nav control's id.
			node.setParentId(StringUtil.clean(listNavigation.getNavControl().getId()));
			node.setText(listNavigation.getName());
			node.setType("ListNavigation");
			node.setBindData(ObjectUtil.attributesToMap(listNavigation));
		} else if (obj instanceof NavControl) {
			node = new CommonTreeNode();
			NavControl navControl = (NavControl) obj;
			node.setNodeId(StringUtil.clean(navControl.getId()));
			// A nav control always hangs directly under the root; its parent id is read from a
			// throwaway root node, giving "-1".
			node.setParentId(generateRoot().getNodeId());
			node.setText(navControl.getName());
			node.setType("NavControl");
			node.setBindData(ObjectUtil.attributesToMap(navControl));
		} else if (obj instanceof CommonTreeNode) {
			node = (CommonTreeNode) obj;
		}
		return node;
	}

	private List<NavControl> findAllNavControls(Map<String,Object> map) {
		String navControlId=null;
		if(map!=null){
			// The value under "navControlId" is copied to the key "navControl.id" in the caller's
			// own map. The copy happens even when that value is null.
			navControlId= (String) map.get("navControlId");
			map.put("navControl.id", navControlId);
		}
		INavControlService navControlService= getNavControlService(); 
		// No sort map is given here, so nav controls come back in whatever order the service uses.
		List<NavControl> allNavControl=navControlService.findListByCondition(map, null);
		return allNavControl;
	}

	private List<ListNavigation> findAllListNavigations(Map<String,Object> map) {
		IListNavigationService listNavigationService= getListNavigationService();
		Map<String,String> sortMap= Maps.newHashMap();
		sortMap.put("orderIndex", "ASC");
		// This query runs after findAllNavControls and so receives the map with the added
		// "navControl.id" entry.
		List<ListNavigation> allListNavigation=listNavigationService.findListByCondition(map, sortMap);
		return allListNavigation;
	}
  
    private INavControlService getNavControlService(){
    	// Looked up by bean name on each call instead of being cached in a field.
    	INavControlService navControlService = (INavControlService)SpringContextHolder.getBean("navControlService");
    	return navControlService;
    }

    private IListNavigationService getListNavigationService(){
    	IListNavigationService listNavigationService = (IListNavigationService)SpringContextHolder.getBean("listNavigationService");
    	return listNavigationService;
    }
    
	private CommonTreeNode generateRoot() {
		CommonTreeNode node = new CommonTreeNode();
		// The root's id "-1" is also the parent id that transform gives to nav controls.
		node.setNodeId("-1");
		node.setText("列表导航");
		node.setParentId("0");
		node.setType("Root");
		return node;
	}

	public void reloadTree(Map<String,Object> map) {
		List<Object> objList = new ArrayList<Object>();
		try {
			objList.add(generateRoot());
			// This call must run before the list navigation query, because it adds "navControl.id"
			// to the map that query then uses.
			List<NavControl> navControlList = findAllNavControls(map);
			List<ListNavigation> listNavigationList = findAllListNavigations(map);
			objList.addAll(navControlList);
			objList.addAll(listNavigationList);
			// The list order is root, nav controls, then list navigations. Any exception is
			// printed and reload is skipped.
			super.reload(objList, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

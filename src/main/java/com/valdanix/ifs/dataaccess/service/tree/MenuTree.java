/*
 * Builds one shared tree of systems and their menus under a synthetic root. reloadTree fetches
 * node systems and menus through Spring-resolved services, each sorted by a qualified orderIndex.
 * It appends them after the root and passes the list to the inherited CommonTree reload. transform
 * places every node system directly under the root and links each menu through its stored
 * parentId. Menu nodes also carry an icon taken from the menu's hover icon.
 */
package com.valdanix.ifs.dataaccess.service.tree;

import com.google.common.collect.Maps;
import com.valdanix.framework.common.tree.CommonTree;
import com.valdanix.framework.common.tree.CommonTreeNode;
import com.valdanix.framework.core.utils.spring.SpringContextHolder;
import com.valdanix.framework.util.ObjectUtil;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IMenuService;
import com.valdanix.ifs.dataaccess.service.INodeSystemService;
import com.valdanix.ifs.model.Menu;
import com.valdanix.ifs.model.NodeSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuTree extends CommonTree {
	/**
	 * Created on demand by getInstance and shared by all callers.
	 */
	private static MenuTree instance;

	private MenuTree() {
	}

	public static MenuTree getInstance() {
		// Taking the class lock stops concurrent first calls from creating two instances.
		synchronized (MenuTree.class) {
			if (null == instance) {
				instance = new MenuTree();
			}
		}
		return instance;
	}

	@Override
	protected CommonTreeNode transform(Object obj) {
		// The node is created only for the three matched types; any other object yields null.
		CommonTreeNode node = null;
		if (obj instanceof Menu) {
			node = new CommonTreeNode();
			Menu menu = (Menu) obj;
			node.setNodeId(StringUtil.clean(menu.getId()));
			// A menu's parent comes from its stored parentId, so menus can sit under a system or
			// under another menu, depending on the data.
			node.setParentId(StringUtil.clean(menu.getParentId()));
			node.setText(menu.getName());
			node.setType("Menu");
			node.setIcon(StringUtil.clean(menu.getIconHover()));
			// Unlike the other trees, a space separates type and name, so a menu "Home" gets "Menu
			// Home".
			node.setQtip(node.getType() + " " + node.getText());
			node.setBindData(ObjectUtil.attributesToMap(menu));
		} else if (obj instanceof NodeSystem) {
			node = new CommonTreeNode();
			NodeSystem nodeSystem = (NodeSystem) obj;
			node.setNodeId(StringUtil.clean(nodeSystem.getId()));
			// Systems are always attached to the root, using the root's id "-1" from a temporary
			// node.
			node.setParentId(generateRoot().getNodeId());
			node.setText(nodeSystem.getName());
			node.setType("NodeSystem");
			node.setQtip(node.getType() + " " + node.getText());
			node.setBindData(ObjectUtil.attributesToMap(nodeSystem));
		} else if (obj instanceof CommonTreeNode) {
			node = (CommonTreeNode) obj;
		}
		return node;
	}

	private List<Menu> findAllMenu(Map<String, Object> map) {
		IMenuService menuService=getMenuService();
		Map<String,String> sortMap= Maps.newHashMap();
		// The sort key is qualified with "menu.", unlike the bare orderIndex used in the other
		// trees.
		sortMap.put("menu.orderIndex", "ASC");
		List<Menu> allMenu=menuService.findListByCondition(map, sortMap);
		return allMenu;
	}

	private List<NodeSystem> findAllNodeSystem(Map<String, Object> map) {
		INodeSystemService nodeSystemService=getNodeSystemService();
		Map<String,String> sortValueMap= Maps.newHashMap();
		sortValueMap.put("nodeSystem.orderIndex", "ASC");
		// The filter map is the same one used for menus, with a sort key qualified with
		// "nodeSystem.".
		List<NodeSystem> allNodeSystem=nodeSystemService.findListByCondition(map, sortValueMap);
		return allNodeSystem;
	}
	
	private IMenuService getMenuService(){
    	// The bean is resolved by name on every call and cast to the menu service interface.
    	IMenuService menuService = (IMenuService)SpringContextHolder.getBean("menuService");
    	return menuService;
    }
    
    private INodeSystemService getNodeSystemService(){
    	INodeSystemService nodeSystemService = (INodeSystemService)SpringContextHolder.getBean("nodeSystemService");
    	return nodeSystemService;
    }

	private CommonTreeNode generateRoot() {
		CommonTreeNode node = new CommonTreeNode();
		// Node systems reference this id "-1" as their parent.
		node.setNodeId("-1");
		node.setText("所有系统");
		node.setParentId("0");
		node.setType("Root");
		return node;
	}

	public void reloadTree(Map<String, Object> map) {
		List<Object> objList = new ArrayList<Object>();
		try {
			objList.add(generateRoot());
			List<NodeSystem> nodeSystemList = findAllNodeSystem(map);
			// Both queries share one filter map, so a condition key constrains systems and menus
			// alike.
			List<Menu> menuList = findAllMenu(map);
			objList.addAll(nodeSystemList);
			objList.addAll(menuList);
			// The list holds the root, then systems, then menus. If a lookup throws, the exception
			// is printed and reload is not called.
			super.reload(objList, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

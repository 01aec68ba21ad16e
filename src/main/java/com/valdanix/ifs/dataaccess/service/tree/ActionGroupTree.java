/*
 * Builds one shared tree of action groups, and optionally their actions, on top of the framework's
 * CommonTree. Each reload method gathers a synthetic root node and the rows returned by
 * Spring-looked-up services. Those rows are filtered by the caller's map and sorted by orderIndex
 * ascending, and the combined list goes to the inherited reload. transform turns group rows,
 * action rows and the prebuilt root into CommonTreeNode values that are linked by node id and
 * parent id. Callers reach the single instance through getInstance and pick the reload variant
 * they need.
 */
package com.valdanix.ifs.dataaccess.service.tree;

import com.google.common.collect.Maps;
import com.valdanix.framework.common.tree.CommonTree;
import com.valdanix.framework.common.tree.CommonTreeNode;
import com.valdanix.framework.core.utils.spring.SpringContextHolder;
import com.valdanix.framework.util.ObjectUtil;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IActionGroupService;
import com.valdanix.ifs.dataaccess.service.IActionService;
import com.valdanix.ifs.model.Action;
import com.valdanix.ifs.model.ActionGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionGroupTree extends CommonTree {
	/**
	 * Created lazily by getInstance; with the private constructor, no other instance can be made.
	 */
	private static ActionGroupTree instance;

	private ActionGroupTree() {
	}

	public static ActionGroupTree getInstance() {
		// Locking on the class object means the instance is created at most once, even if several
		// threads call this first.
		synchronized (ActionGroupTree.class) {
			if (null == instance) {
				instance = new ActionGroupTree();
			}
		}
		return instance;
	}

	@Override
	protected CommonTreeNode transform(Object obj) {
		CommonTreeNode node = new CommonTreeNode();
		// A group takes its parent id from its own stored parentId, so nesting between groups
		// follows the data.
		if (obj instanceof ActionGroup) {
			ActionGroup actionGroup = (ActionGroup) obj;
			node.setNodeId(StringUtil.clean(actionGroup.getId()));
			node.setParentId(StringUtil.clean(actionGroup.getParentId()));
			node.setText(actionGroup.getName());
			node.setType("ActionGroup");
			// The tooltip joins type and name with no separator, so a group named "Main" gets
			// "ActionGroupMain".
			node.setQtip(node.getType() + node.getText());
			node.setBindData(ObjectUtil.attributesToMap(actionGroup));
		} else if (obj instanceof CommonTreeNode) {
			// The root from generateRoot arrives already built and is returned unchanged.
			node = (CommonTreeNode) obj;
		} else if (obj instanceof Action) {
			Action action = (Action) obj;
			node.setNodeId(StringUtil.clean(action.getId()));
			// An action with no group gets its parent id from an empty string instead of
			// dereferencing the null group.
			node.setParentId(StringUtil.clean(action.getActionGroup() == null ? "" : action.getActionGroup().getId()));
			node.setText(action.getName());
			node.setType("Action");
			node.setQtip(node.getType() + node.getText());
			node.setBindData(ObjectUtil.attributesToMap(action));
		}
		return node;
	}

	private List<ActionGroup> findAllActionGroup(Map<String, Object> map) {
		IActionGroupService actionGroupService=getActionGroupService();
		Map<String,String> sortMap= Maps.newHashMap();
		sortMap.put("orderIndex", "ASC");
		// The caller's filter map goes to the service as is; only the sort order is fixed here.
		List<ActionGroup> allActionGroup=actionGroupService.findListByCondition(map, sortMap);
		return allActionGroup;
	}

	private List<Action> findAllAction(Map<String, Object> map) {
		IActionService actionService=getActionService();
		Map<String,String> sortMap= Maps.newHashMap();
		sortMap.put("orderIndex", "ASC");
		List<Action> allAction=actionService.findListByCondition(map, sortMap);
		return allAction;
	}
	
	private IActionGroupService getActionGroupService(){
    	// The bean is looked up by name on every call rather than kept in a field; a bean of
    	// another type fails the cast.
    	IActionGroupService actionGroupService = (IActionGroupService)SpringContextHolder.getBean("actionGroupService");
    	return actionGroupService;
    }

    private IActionService getActionService(){
    	IActionService actionService = (IActionService)SpringContextHolder.getBean("actionService");
    	return actionService;
    }

	private CommonTreeNode generateRoot() {
		CommonTreeNode node = new CommonTreeNode();
		// The fixed id "-1" and parent "0" mark the synthetic root; the text is only its display
		// label.
		node.setNodeId("-1");
		node.setText("动作组");
		node.setParentId("0");
		node.setType("Root");
		return node;
	}

	public void reloadActionGroupTree(Map<String, Object> map) {
		List<Object> objList = new ArrayList<Object>();
		try {
			objList.add(generateRoot());
			List<ActionGroup> actionGroupList = findAllActionGroup(map);
			objList.addAll(actionGroupList);
			// The list holds the root first, then the groups, and reload gets null as its second
			// argument. If the lookup throws, the exception is printed and reload is not reached.
			super.reload(objList, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void reloadActionTree(Map<String, Object> map) {
		List<Object> objList = new ArrayList<Object>();
		try {
			objList.add(generateRoot());
			List<ActionGroup> actionGroupList = findAllActionGroup(map);
			// Actions are queried with the same map as groups, so any condition key applies to
			// both queries.
			List<Action> actionList = findAllAction(map);
			objList.addAll(actionGroupList);
			objList.addAll(actionList);
			super.reload(objList, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

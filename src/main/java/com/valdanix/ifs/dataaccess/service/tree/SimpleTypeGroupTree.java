/*
 * Builds one shared tree of simple type groups. reloadSimpleTypeGroupTree puts a made-up root node
 * first, then the groups fetched from the Spring service in ascending orderIndex, and passes the
 * whole list to the inherited reload. transform is the hook that turns either a group or an
 * already built node into a CommonTreeNode. Callers get the tree through getInstance, since the
 * constructor is private.
 */
package com.valdanix.ifs.dataaccess.service.tree;

import com.valdanix.framework.common.tree.CommonTree;
import com.valdanix.framework.common.tree.CommonTreeNode;
import com.valdanix.framework.core.utils.spring.SpringContextHolder;
import com.valdanix.framework.util.ObjectUtil;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.ISimpleTypeGroupService;
import com.valdanix.ifs.model.SimpleTypeGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;

/**
 * @desc 简单类型组树
 */
public class SimpleTypeGroupTree extends CommonTree {

	/**
	 * Created lazily by getInstance and then kept for the life of the class.
	 */
	private static SimpleTypeGroupTree instance;

	private SimpleTypeGroupTree() {
		
	}
	
	public static SimpleTypeGroupTree getInstance() {
		// The null check and the creation run under the class lock, so two first calls at the same
		// time still create only one tree.
		synchronized (SimpleTypeGroupTree.class) {
			if (null == instance) {
				instance = new SimpleTypeGroupTree();
			}
		}
		return instance;
	}
	
	@Override
	protected CommonTreeNode transform(Object obj) {
		// Input that is neither a group nor a node gets this blank node back.
		CommonTreeNode node = new CommonTreeNode();
		
		if (obj instanceof SimpleTypeGroup) {
			SimpleTypeGroup simpleTypeGroup = (SimpleTypeGroup) obj;
			
			node.setNodeId(StringUtil.clean(simpleTypeGroup.getId()));
			node.setParentId(StringUtil.clean(simpleTypeGroup.getParentId()));
			node.setText(simpleTypeGroup.getName());
			node.setType("SimpleTypeGroup");
			// Qtip joins the type and the text, so a group named "Fonts" gives
			// "SimpleTypeGroupFonts".
			node.setQtip(node.getType() + node.getText());
			node.setBindData(ObjectUtil.attributesToMap(simpleTypeGroup));
		} else if (obj instanceof CommonTreeNode) {
			// An existing node, such as the root from generateRoot, is returned as it is rather
			// than rebuilt.
			node = (CommonTreeNode) obj;
		}
		
		return node;
	}

	/**
	 * @desc 获取简单类型组
	 */
	private List<SimpleTypeGroup> findAllSimpleTypeGroup(Map<String, Object> map) {
		ISimpleTypeGroupService simpleTypeGroupService = getSimpleTypeGroupService();
		
		return simpleTypeGroupService.findListByProperty(map, new Sort(Sort.Direction.ASC, "orderIndex"));
	}

	/**
	 * @desc 获取简单类型组服务
	 */
	private ISimpleTypeGroupService getSimpleTypeGroupService() {
		// The tree is made with new in getInstance rather than by Spring, so the service is looked
		// up by bean name on each call.
		return (ISimpleTypeGroupService) SpringContextHolder.getBean("simpleTypeGroupService");
	}

	/**
	 * @desc 生成根节点
	 */
	private CommonTreeNode generateRoot() {
		CommonTreeNode root = new CommonTreeNode();

		root.setNodeId("-1");
		root.setText("简单类型组");
		root.setParentId("0");
		root.setType("Root");
		return root;
	}

	/**
	 * @desc 重新加载简单类型组树
	 */
	public void reloadSimpleTypeGroupTree(Map<String, Object> map) {
		List<Object> nodes = new ArrayList<>();
		
		// Any exception from the lookup or the reload is printed and swallowed, so callers get no
		// sign that it failed.
		try {
			nodes.add(generateRoot());
			
			List<SimpleTypeGroup> simpleTypeGroups = this.findAllSimpleTypeGroup(map);
			nodes.addAll(simpleTypeGroups);
			super.reload(nodes, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

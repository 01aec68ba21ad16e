/*
 * Builds one shared tree of simple types in the same way as the group tree. reloadSimpleTypeTree
 * adds a made-up root with id "-1" and parent "0". It then adds the simple types returned by the
 * Spring service for the given property map, sorted ascending by orderIndex. All of these go to
 * the inherited reload. transform maps either a SimpleType or a ready CommonTreeNode into a node.
 */
package com.valdanix.ifs.dataaccess.service.tree;

import com.valdanix.framework.common.tree.CommonTree;
import com.valdanix.framework.common.tree.CommonTreeNode;
import com.valdanix.framework.core.utils.spring.SpringContextHolder;
import com.valdanix.framework.util.ObjectUtil;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.ISimpleTypeService;
import com.valdanix.ifs.model.SimpleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;

/**
 * @desc 简单类型树
 */
public class SimpleTypeTree extends CommonTree {

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static SimpleTypeTree instance;
	
	private SimpleTypeTree() {
		
	}
	
	public static SimpleTypeTree getInstance() {
		synchronized (SimpleTypeTree.class) {
			if (null == instance) {
				instance = new SimpleTypeTree();
			}
		}
		return instance;
	}
	
	@Override
	protected CommonTreeNode transform(Object obj) {
		// Stays blank, with no id, parent or text, when the input matches neither branch.
		CommonTreeNode node = new CommonTreeNode();
		
		if(obj instanceof CommonTreeNode){
			node = (CommonTreeNode) obj;
		} else if (obj instanceof SimpleType) {
			SimpleType simpleType = (SimpleType) obj;
			
			node.setNodeId(StringUtil.clean(simpleType.getId()));
			node.setParentId(StringUtil.clean(simpleType.getParentId()));
			node.setText(simpleType.getName());
			node.setType("SimpleType");
			// The type and the text are joined, for example a type named "Date" gives the qtip
			// "SimpleTypeDate".
			node.setQtip(node.getType() + node.getText());
			node.setBindData(ObjectUtil.attributesToMap(simpleType));
		} 
		
		return node;
	}

	/**
	 * @desc 查找所有简单类型
	 */
	private List<SimpleType> findAllSimpleType(Map<String, Object> map) {
		ISimpleTypeService simpleTypeService = getSimpleTypeService();
		
		// The caller's map is the property filter, and the results are ordered by orderIndex
		// ascending.
		return simpleTypeService.findListByProperty(map, new Sort(Sort.Direction.ASC, "orderIndex"));
	}

	/**
	 * @desc 获取简单类型服务
	 */
	private ISimpleTypeService getSimpleTypeService() {
		// Looked up by bean name, because the instance is not created by Spring.
		return (ISimpleTypeService) SpringContextHolder.getBean("simpleTypeService");
	}

	/**
	 * @desc 生成根节点
	 */
	private CommonTreeNode generateRoot() {
		CommonTreeNode root = new CommonTreeNode();

		root.setNodeId("-1");
		root.setText("简单类型");
		root.setParentId("0");
		root.setType("Root");
		return root;
	}

	/**
	 * @desc 重新加载简单类型树
	 */
	public void reloadSimpleTypeTree(Map<String, Object> map) {
		List<Object> nodes = new ArrayList<>();
		
		try {
			// The root goes in first, ahead of the fetched types.
			nodes.add(generateRoot());
			
			List<SimpleType> simpleTypes = this.findAllSimpleType(map);
			nodes.addAll(simpleTypes);
			super.reload(nodes, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

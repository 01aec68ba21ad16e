package com.valdanix.framework.common.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tree built from a list of objects, each turned into a node by the subclass and hung under
 * the node whose id is its parent id. Each reload replaces the previous tree.
 */
public abstract class CommonTree {

	/**
	 * Empty until the first reload. The list is immutable, so nothing may be added to it.
	 */
	private List<CommonTreeNode> rootNodes = Collections.emptyList();

	/**
	 * Turns one object of the list into a node.
	 *
	 * @return the node, or null to leave the object out
	 */
	protected abstract CommonTreeNode transform(Object obj);

	/**
	 * Rebuilds the tree. Children keep the order of the list, and a child may come before its
	 * parent.
	 *
	 * @param objs the objects of the tree
	 * @param root the object whose subtree is the tree; when null, the top nodes are those whose
	 *            parent id matches no node
	 */
	protected synchronized void reload(List<Object> objs, Object root) {
		List<CommonTreeNode> nodes = new ArrayList<CommonTreeNode>();
		Map<String, CommonTreeNode> nodesById = new HashMap<String, CommonTreeNode>();
		for (Object obj : objs) {
			CommonTreeNode node = transform(obj);
			if (node == null) {
				continue;
			}
			// A node handed back again by transform must not keep the children of an earlier
			// reload.
			node.getChildren().clear();
			nodes.add(node);
			// With duplicate ids, the first listed node is the parent; later ones still go into
			// the tree.
			if (!nodesById.containsKey(node.getNodeId())) {
				nodesById.put(node.getNodeId(), node);
			}
		}

		CommonTreeNode rootNode = root == null ? null : transform(root);
		if (rootNode != null) {
			// The listed node with the root's id is used, so the children hung under it are the
			// ones returned. A root that is not listed is added only as a parent.
			if (nodesById.containsKey(rootNode.getNodeId())) {
				rootNode = nodesById.get(rootNode.getNodeId());
			} else {
				rootNode.getChildren().clear();
				nodesById.put(rootNode.getNodeId(), rootNode);
			}
		}

		List<CommonTreeNode> topNodes = new ArrayList<CommonTreeNode>();
		for (CommonTreeNode node : nodes) {
			CommonTreeNode parent = nodesById.get(node.getParentId());
			// A node whose parent id is its own id becomes a top node, not its own child.
			if (parent != null && parent != node) {
				parent.getChildren().add(node);
			} else {
				topNodes.add(node);
			}
		}
		// With a root, top nodes outside its subtree are dropped.
		rootNodes = rootNode == null ? topNodes : Collections.singletonList(rootNode);
	}

	/** The top nodes of the last reload; read under the lock of this tree. */
	synchronized List<CommonTreeNode> getRootNodes() {
		return rootNodes;
	}
}

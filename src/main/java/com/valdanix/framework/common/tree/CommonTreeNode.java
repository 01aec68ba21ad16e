package com.valdanix.framework.common.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One node of a CommonTree: its id, its parent's id, what is shown, the data of the object it
 * stands for, and its children.
 */
public class CommonTreeNode {

	/**
	 * This is the key of CommonTree's id map. Nodes with equal ids share one entry, the first
	 * listed.
	 */
	private String nodeId;
	/**
	 * Matched against nodeId by reload. With no match, the node is a top node.
	 */
	private String parentId;
	private String text;
	private String type;
	private String qtip;
	private String icon;
	private boolean hidden;
	/**
	 * May be null. It is written as the node's "attributes" in the JSON.
	 */
	private Map<String, Object> bindData;
	/**
	 * Final and created here, so it is never null; reload clears and refills it in place.
	 */
	private final List<CommonTreeNode> children = new ArrayList<CommonTreeNode>();

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/** The label shown. */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** The kind of node, for example "Root" or "ActionGroup". */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** The tooltip. */
	public String getQtip() {
		return qtip;
	}

	public void setQtip(String qtip) {
		this.qtip = qtip;
	}

	/** The URL of the icon. */
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/** The properties of the object the node stands for. */
	public Map<String, Object> getBindData() {
		return bindData;
	}

	public void setBindData(Map<String, Object> bindData) {
		this.bindData = bindData;
	}

	/** The child nodes, in order; filled by CommonTree.reload. */
	public List<CommonTreeNode> getChildren() {
		return children;
	}
}

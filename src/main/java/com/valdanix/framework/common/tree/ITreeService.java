package com.valdanix.framework.common.tree;

/**
 * Writes trees as JSON for the client.
 */
public interface ITreeService {

	/**
	 * Writes the tree as a JSON array of its top nodes, each with its children nested.
	 *
	 * @param tree the tree, already reloaded
	 * @param checked the state of every node's check box
	 */
	String generateJsonCheckboxTree(CommonTree tree, Boolean checked);
}

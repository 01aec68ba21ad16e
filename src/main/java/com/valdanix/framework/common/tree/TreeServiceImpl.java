package com.valdanix.framework.common.tree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

import com.valdanix.framework.core.utils.mapper.JsonMapper;

/**
 * The tree service: writes each node as {"id", "text", "parentId", "type", "qtip", "icon",
 * "hidden", "checked", "attributes", "children"}.
 */
@Service("treeService")
public class TreeServiceImpl implements ITreeService {

	private final JsonMapper jsonMapper = new JsonMapper();

	@Override
	public String generateJsonCheckboxTree(CommonTree tree, Boolean checked) {
		// A null flag counts as false.
		boolean check = Boolean.TRUE.equals(checked);
		// Locks the same object that reload synchronizes on, so no reload can clear or refill
		// children while they are written.
		synchronized (tree) {
			return jsonMapper.toJson(toMaps(tree.getRootNodes(), check));
		}
	}

	/** The nodes and their children as maps, in the order of the JSON keys. */
	private List<Map<String, Object>> toMaps(List<CommonTreeNode> nodes, boolean checked) {
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		for (CommonTreeNode node : nodes) {
			// LinkedHashMap keeps the keys in the order they are put.
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("id", node.getNodeId());
			map.put("text", node.getText());
			map.put("parentId", node.getParentId());
			map.put("type", node.getType());
			map.put("qtip", node.getQtip());
			map.put("icon", node.getIcon());
			map.put("hidden", node.isHidden());
			map.put("checked", checked);
			map.put("attributes", node.getBindData());
			// The recursion goes as deep as the tree.
			map.put("children", toMaps(node.getChildren(), checked));
			maps.add(map);
		}
		return maps;
	}
}

/*
 * Holds a tree node as a map from string keys to string values. Typed getters read fixed keys and
 * fall back to an empty string or 0 when a key is absent. Identity rests only on the id entry:
 * equals and hashCode both go through getId, and toString returns the display name. copyTo makes
 * the target share this node's map, while copyAttributes gives the target a new map without the
 * identifying keys.
 */
package com.valdanix.ifs.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 树型节点
 */
public class Node  implements Serializable{

	private static final long serialVersionUID = 1174917881985315694L;
	// 节点信息
	private Map<String, String> nodeInfoMap = new HashMap<String, String>();

	/**
	 * 获得节点名称
	 * 
	 * @return
	 */
	public String getName() {
		// textExp takes priority over name: with textExp "A" and name "B" the result is "A", and
		// with neither key the result is "". containsKey tests only for the key, so a key stored
		// with a null value returns null and not "".
		if (nodeInfoMap.containsKey("textExp"))
			return nodeInfoMap.get("textExp");
		if (nodeInfoMap.containsKey("name"))
			return nodeInfoMap.get("name");
		return "";
	}

	/**
	 * 获得节点Id
	 * 
	 * @return
	 */
	public String getId() {
		if (nodeInfoMap.containsKey("id"))
			return nodeInfoMap.get("id");
		return "";
	}

	/**
	 * 节点最近一次修改时间戳
	 */
	public long getLastChangeTimeStamp() {
		// Two forms are accepted. Text containing a dash is parsed as yyyy-MM-dd HH:mm:ss in the
		// default time zone and returned as epoch milliseconds, or as 0 if parsing fails. Any
		// other text is read as a millisecond count, so "1500" gives 1500. A non-numeric value
		// without a dash makes Long.valueOf throw NumberFormatException, which is not caught here.
		String timeStamp = nodeInfoMap.get("lastChangeTimeStamp");
		if (StringUtils.isNotBlank(timeStamp)) {
			if (timeStamp.contains("-")) {
				try {
					Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.parse(timeStamp);
					if (date == null) {
						return 0;
					} else {
						return date.getTime();
					}
				} catch (ParseException e) {
					return 0;
				}
			} else
				return Long.valueOf(timeStamp);
		}
		return 0;
	}

	/**
	 * 节点创建时间戳
	 */
	public long getCreateTimeStamp() {
		// Follows the same parsing rules as getLastChangeTimeStamp, but reads the createTimeStamp
		// key.
		String timeStamp = nodeInfoMap.get("createTimeStamp");
		if (StringUtils.isNotBlank(timeStamp)) {
			if (timeStamp.contains("-")) {
				try {
					Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.parse(timeStamp);
					if (date == null) {
						return 0;
					} else {
						return date.getTime();
					}
				} catch (ParseException e) {
					return 0;
				}
			} else
				return Long.valueOf(timeStamp);
		}
		return 0;
	}

	/**
	 * 获得节点类型Id
	 * 
	 * @return
	 */
	public String getNodeTypeId() {
		if (nodeInfoMap.containsKey("nodeTypeId"))
			return nodeInfoMap.get("nodeTypeId");
		return "";
	}

	/**
	 * 获得节点类型编码
	 * 
	 * @return
	 */
	public String getNodeTypeCode() {
		if (nodeInfoMap.containsKey("nodeTypeCode"))
			return nodeInfoMap.get("nodeTypeCode");
		return "";
	}

	/**
	 * 获取nodeInfoMap
	 * 
	 * @return
	 */
	public Map<String, String> getNodeInfoMap() {
		return nodeInfoMap;
	}

	/**
	 * 设置nodeInfoMap
	 * 
	 * @param nodeInfoMap
	 */
	public void setNodeInfoMap(Map<String, String> nodeInfoMap) {
		this.nodeInfoMap = nodeInfoMap;
	}

	/**
	 * 设置属性
	 * 
	 * @param key
	 * @param value
	 */
	public void setAttribute(String key, String value) {
		nodeInfoMap.put(key, value);
	}

	/**
	 * 获得属性
	 * 
	 * @param key
	 * @return
	 */
	public String getAttribute(String key) {
		return nodeInfoMap.get(key);
	}

	/**
	 * 获得属性值，如果定义了数据字典，则按照数据字典中的中文值显示
	 * 
	 * @param displayFieldCode
	 * @return
	 */
	public String getAttributeValue(String displayFieldCode) {
		// Returns its argument unchanged and never reads the map, so getAttributeValue("status")
		// returns "status".
		return displayFieldCode;
	}

	/**
	 * 转为字符串
	 */
	@Override
	public String toString() {
		return this.getName();
	}

	/**
	 * 获取哈希码
	 */
	@Override
	public int hashCode() {
		// Because getId falls back to "", all nodes without an id share one hash code and are
		// equal to each other, so only one of them can be kept in a HashSet.
		return this.getId().hashCode();
	}

	/**
	 * 判断相等与否
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof Node) {
			Node node = (Node) obj;
			return this.getId().equals(node.getId());
		}
		return false;
	}

	/**
	 * 复制自己到新节点
	 * 
	 * @param node
	 */
	public void copyTo(Node node) {
		// The target receives this node's map object and not a copy, so a later setAttribute on
		// either node shows on both.
		node.nodeInfoMap = this.nodeInfoMap;
	}

	/**
	 * 拷贝属性到新节点，不拷贝Id、nodeTypeId和nodeTypeCode
	 * 
	 * @param node
	 */
	public void copyAttributes(Node node) {
		// This replaces the target's existing map, so the target also loses its own id, nodeTypeId
		// and nodeTypeCode until they are set again.
		node.nodeInfoMap = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : nodeInfoMap.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// The comparison ignores case, so keys such as "ID" or "NodeTypeCode" are dropped as
			// well.
			if ((!key.equalsIgnoreCase("id"))
					&& (!key.equalsIgnoreCase("nodeTypeId"))
					&& (!key.equalsIgnoreCase("nodeTypeCode")))
				node.nodeInfoMap.put(key, value);
		}
	}
}

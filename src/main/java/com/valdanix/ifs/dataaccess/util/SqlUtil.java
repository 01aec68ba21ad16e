/*
 * Builds table names from node type codes. A table is named by its code alone, and an alias
 * prefixes the code with alias_.
 */
package com.valdanix.ifs.dataaccess.util;


import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 操作数据库的工具类;
 */
public class SqlUtil {

	public static String getTableName(String nodeTypeCode) {
		// Concatenating with "" turns a null code into the text "null" instead of throwing.
		return "" + nodeTypeCode;
	}

	public static String getAliasTable(String fkNodeTypeCode) {
		return "alias_" + fkNodeTypeCode;
	}

	private static Map<String, String> appIdCodeMap = new ConcurrentHashMap<String, String>();

	private static Logger logger = LoggerFactory.getLogger(SqlUtil.class);

}

package com.valdanix.framework.core.enums;

/**
 * The database products whose SQL dialect the application writes.
 */
public enum DBTypeEnum {
	/**
	 * The constants are lower case, so name() gives strings such as "mysql".
	 */
	mysql, sqlserver, oracle
}

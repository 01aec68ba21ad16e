/*
 * MySQL dialect held as a lazily created singleton. It maps logical field types to MySQL column
 * types and returns DDL templates with $NAME$ tokens, plus LIMIT paging.
 */
package com.valdanix.ifs.dataaccess.util;

import com.valdanix.ifs.model.Field;

public class MysqlDatabaseAccess extends IDatabaseAccess {
	private static IDatabaseAccess instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized IDatabaseAccess getInstance() {
		if (instance == null) {
			instance = new MysqlDatabaseAccess();
		}
		return instance;
	}

	private MysqlDatabaseAccess() {
	}

	/**
	 * The field's data type must be non-null, because equalsIgnoreCase is called on it. "bool" is
	 * stored as int(11). pic, fk and compound use char(32), the same width as the id column.
	 */
	public String getDbDataType(Field field) {
		String dataType = field.getDataType();

		String type = "";

		if ((dataType.equalsIgnoreCase("integer"))
				|| (dataType.equalsIgnoreCase("bool"))) {
			type = " int(11) ";
		} else if (dataType.equalsIgnoreCase("long")) {
			type = " bigint(20) ";
		} else if (dataType.equalsIgnoreCase("float")) {
			type = " float ";
		} else if (dataType.equalsIgnoreCase("double")) {
			type = " double ";
		} else if (dataType.equalsIgnoreCase("datetime")) {
			type = " datetime ";
		} else if (dataType.equalsIgnoreCase("date")) {
			type = " date ";
		} else if (dataType.equalsIgnoreCase("pic")) {
			type = " char(32) ";
		} else if (dataType.equalsIgnoreCase("fk")) {
			type = " char(32) ";
		} else if (dataType.equalsIgnoreCase("compound")) {
			type = " char(32) ";
		} else if (dataType.equalsIgnoreCase("html")) {
			type = " text ";
		} else {
			Long dataLength = field.getDataLength();
			// The null check comes first, so unboxing for the zero test cannot fail. A missing or
			// zero length becomes 255.
			if (dataLength == null || dataLength == 0L) {
				dataLength = 255L;
			}

			type = " varchar(" + dataLength + ") ";
			// Example: length 100 gives varchar(100), and length 5000 gives text.
			if (dataLength > 4000L) {
				type = " text ";
			}

		}

		return type;
	}

	public String getAddSimpletypeSql() {
		// The $INHERITANCEFIELDS$ replacement must be empty or end with a comma, because PRIMARY
		// KEY follows it directly. "if not exists" makes a repeated create do nothing.
		return "create table if not exists `$TABLE$` (`id` char(32) NOT NULL default '', $INHERITANCEFIELDS$  PRIMARY KEY (`id`) ) ENGINE=InnoDB DEFAULT CHARSET=utf8; ";
	}

	public String getDeleteSimpletypeSql() {
		return "DROP TABLE IF EXISTS $TABLE$";
	}

	public String getAddFieldSql() {
		return "ALTER TABLE $TABLE$ ADD COLUMN $FIELDCODE$ $DBDATATYPE$ ";
	}

	public String getDeleteFieldSql() {
		return "ALTER TABLE $TABLE$ DROP COLUMN $FIELDCODE$ ";
	}

	public String getUpdateFieldSql() {
		// CHANGE takes an old and a new column name, so repeating $FIELDCODE$ keeps the name and
		// changes only the type.
		return "ALTER TABLE $TABLE$ CHANGE $FIELDCODE$ $FIELDCODE$ $DBDATATYPE$ ";
	}

	public String getCheckFieldSql() {
		// DESCRIBE with a column name returns a row only when that column exists.
		return "DESCRIBE $TABLE$ $FIELDCODE$ ";
	}

	public String getQueryNodesSql(String sql, int begin, int end) {
		// Example: begin 20 and end 30 give "LIMIT 20,10", which is rows 21 to 30.
		int pageSize = end - begin;
		return sql + " LIMIT " + begin + "," + pageSize;
	}

	public String getAddIndexSql() {
		return "ALTER TABLE $TABLE$ ADD INDEX $INDEXNAME$ ($FIELDCODE$) ";
	}

	public String getDropIndexSql() {
		return "DROP INDEX $INDEXNAME$ ON $TABLE$ ";
	}

	public String getCheckConstraintSql() {
		return null;
	}

	public String getCheckIndexSql() {
		return null;
	}

	public String getDropConstraintSql() {
		return null;
	}
}

/*
 * Oracle dialect held as a lazily created singleton. It maps logical field types to Oracle column
 * types and returns DDL templates with $NAME$ tokens. It pages results by wrapping the query in
 * ROWNUM filters.
 */
package com.valdanix.ifs.dataaccess.util;

import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.model.Field;

public class OracleDatabaseAccess extends IDatabaseAccess {
	private static IDatabaseAccess instance;

	public static synchronized IDatabaseAccess getInstance() {
		if (instance == null) {
			instance = new OracleDatabaseAccess();
		}
		return instance;
	}

	private OracleDatabaseAccess() {
	}

	/**
	 * Both date and datetime map to DATE, which in Oracle also stores a time of day. html and any
	 * text over 4000 characters become VARCHAR2(4000).
	 */
	public String getDbDataType(Field field) {
		String dataType = field.getDataType();

		String type = "";

		if ((dataType.equalsIgnoreCase("integer"))
				|| (dataType.equalsIgnoreCase("bool"))) {
			type = " NUMBER(10, 0) ";
		} else if (dataType.equalsIgnoreCase("long")) {
			type = " NUMBER(19, 0) ";
		} else if (dataType.equalsIgnoreCase("float")) {
			type = " FLOAT ";
		} else if (dataType.equalsIgnoreCase("double")) {
			type = " FLOAT (24) ";
		} else if (dataType.equalsIgnoreCase("datetime")) {
			type = " DATE ";
		} else if (dataType.equalsIgnoreCase("date")) {
			type = " DATE ";
		} else if (dataType.equalsIgnoreCase("pic")) {
			type = " CHAR(32) ";
		} else if (dataType.equalsIgnoreCase("file")) {
			type = " CHAR(32) ";
		} else if (dataType.equalsIgnoreCase("fk")) {
			type = " CHAR(32) ";
		} else if (dataType.equalsIgnoreCase("compound")) {
			type = " CHAR(32) ";
		} else if (dataType.equalsIgnoreCase("html")) {
			type = " VARCHAR2(4000) ";
		} else {
			Long dataLength = field.getDataLength();
			// A missing or zero length becomes 255, and the null test comes first so unboxing
			// cannot fail.
			if (dataLength == null || dataLength == 0L) {
				dataLength = 255L;
			}

			type = " VARCHAR2(" + dataLength + ") ";
			if (dataLength > 4000L)
				type = " VARCHAR2(4000) ";
		}
		return type;
	}

	public String getAddSimpletypeSql() {
		// The $INHERITANCEFIELDS$ replacement must be empty or end with a comma, because PRIMARY
		// KEY follows it.
		return "CREATE TABLE $TABLE$ (ID CHAR(32) NOT NULL, $INHERITANCEFIELDS$ PRIMARY KEY (ID) )";
	}

	public String getDeleteSimpletypeSql() {
		// CASCADE CONSTRAINTS also drops foreign keys in other tables that refer to this one.
		return "DROP TABLE $TABLE$ CASCADE CONSTRAINTS ";
	}

	public String getAddFieldSql() {
		return "ALTER TABLE $TABLE$ ADD $FIELDCODE$ $DBDATATYPE$ ";
	}

	public String getDeleteFieldSql() {
		return "ALTER TABLE $TABLE$ DROP COLUMN $FIELDCODE$ CASCADE CONSTRAINTS ";
	}

	public String getUpdateFieldSql() {
		return "ALTER TABLE $TABLE$ MODIFY ($FIELDCODE$ $DBDATATYPE$) ";
	}

	public String getCheckFieldSql() {
		// UPPER on both sides lets lower-case codes match, since Oracle stores unquoted names in
		// upper case.
		return "SELECT COLUMN_NAME FROM COLS WHERE TABLE_NAME=UPPER('$TABLE$') AND COLUMN_NAME=UPPER('$FIELDCODE$') ";
	}

	public String getQueryNodesSql(String sql, int begin, int end) {
		// Converts the zero-based offset to ROWNUM's 1-based numbering. Example: begin 20 and end
		// 30 become 21 and 31, and RN >= 21 with ROWNUM < 31 keeps rows 21 to 30.
		begin++;
		end++;
		String sqlString = "SELECT * FROM ( SELECT A.*, ROWNUM RN FROM ($ORIGINALSQL$) A WHERE ROWNUM < $END$ ) WHERE RN >= $BEGIN$";

		sqlString = StringUtil.replace(sqlString, "$BEGIN$", "" + begin);
		sqlString = StringUtil.replace(sqlString, "$END$", "" + end);
		// The caller's SQL is inserted last, so any $BEGIN$ or $END$ text inside it is not
		// replaced.
		sqlString = StringUtil.replace(sqlString, "$ORIGINALSQL$", sql);
		return sqlString;
	}

	public String getAddIndexSql() {
		return "CREATE INDEX $INDEXNAME$ ON $TABLE$($FIELDCODE$)";
	}

	public String getDropIndexSql() {
		return "DROP INDEX $INDEXNAME$ ";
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

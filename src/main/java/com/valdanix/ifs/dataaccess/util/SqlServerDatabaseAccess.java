/*
 * Supplies SQL Server SQL through one shared instance. getDbDataType maps a Field's logical type
 * to a column type for the $DBDATATYPE$ slot. The other getters return templates with $NAME$
 * placeholders for the caller to fill, and the check queries report whether a column, default
 * constraint or index exists. Only getQueryNodesSql fills its own template, turning a simple
 * SELECT into one page of rows.
 */
package com.valdanix.ifs.dataaccess.util;

import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.model.Field;

import org.apache.commons.lang3.StringUtils;

public class SqlServerDatabaseAccess extends IDatabaseAccess {
	private SqlServerDatabaseAccess() {
	}

	private static IDatabaseAccess instance;

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public synchronized static IDatabaseAccess getInstance() {
		if (instance == null) {
			instance = new SqlServerDatabaseAccess();
		}
		return instance;
	}

	@Override
	public String getDbDataType(Field field) {
		// dataType must not be null. Matching ignores case, and each result is padded with spaces
		// so it can be spliced into a template.
		String dataType = field.getDataType();
		String type = "";
		if (dataType.equalsIgnoreCase("integer") || dataType.equalsIgnoreCase("bool")) {
			type = " int ";
		} else if (dataType.equalsIgnoreCase("long")) {
			type = " bigint ";
		} else if (dataType.equalsIgnoreCase("float")) {
			type = " float ";
		} else if (dataType.equalsIgnoreCase("double")) {
			type = " double ";
		} else if (dataType.equalsIgnoreCase("datetime")) {
			type = " datetime ";
		} else if (dataType.equalsIgnoreCase("date")) {
			type = " datetime ";
		} else if (dataType.equalsIgnoreCase("pic") || dataType.equalsIgnoreCase("fk") || dataType.equalsIgnoreCase("compound")) {
			type = " char(32) ";
		} else if (dataType.equalsIgnoreCase("html")) {
			type = " text ";
		} else {
			// Any other type becomes varchar of the field length, using 255 when the length is
			// null or 0, and text above 4000. So a length of 100 gives varchar(100), and 5000
			// gives text.
			Long dataLength = field.getDataLength();
			if (dataLength == null || dataLength == 0) {
				dataLength = 255L;
			}
			type = " varchar(" + dataLength + ") ";
			if (dataLength > 4000) {
				type = " text ";
			}
		}
		return type;
	}

	@Override
	public String getAddSimpletypeSql() {
		// Created only if no user table (XTYPE 'U') has that name, so a repeat call does
		// nothing. $INHERITANCEFIELDS$ must end with a comma, because PRIMARY KEY follows it
		// directly.
		return "IF NOT EXISTS(SELECT 1 FROM SYSOBJECTS WHERE NAME = '$TABLE$' AND XTYPE ='U')  CREATE TABLE $TABLE$ (id char(32) NOT NULL default '', $INHERITANCEFIELDS$ PRIMARY KEY(id) ) ";
	}

	@Override
	public String getDeleteSimpletypeSql() {
		return "DROP TABLE $TABLE$";
	}

	@Override
	public String getAddFieldSql() {
		return "ALTER TABLE $TABLE$ ADD $FIELDCODE$ $DBDATATYPE$ ";
	}

	@Override
	public String getDeleteFieldSql() {
		return "ALTER TABLE $TABLE$ DROP COLUMN $FIELDCODE$ ";
	}

	@Override
	public String getUpdateFieldSql() {
		return "ALTER TABLE $TABLE$ ALTER COLUMN $FIELDCODE$ $DBDATATYPE$ ";
	}

	@Override
	public String getCheckFieldSql() {
		// Returns a row only when the table found by OBJECT_ID has a column of that name.
		return "SELECT * FROM SYSCOLUMNS WHERE ID=OBJECT_ID('$TABLE$') AND NAME='$FIELDCODE$' ";
	}

	/*
	 * SELECT TOP PAGESIZE * FROM TABLE WHERE id NOT IN(SELECT TOP END u.id FROM
	 * TABLE u $CONDITION$ order by id) order by id.
	 */
	@Override
	public String getQueryNodesSql(String sql, int begin, int end) {
		// The inner query takes the first begin ids in sort order, and the outer query takes end -
		// begin rows not among them, so $END$ gets begin. For "select * from t where a=1 order by
		// b" with 20 and 30, this gives rows 21 to 30 ordered by b.
		String sqlString = "SELECT TOP $PAGESIZE$ * FROM $TABLE$ WHERE id NOT IN (SELECT TOP $END$ id FROM" + " $TABLE$ $CONDITION$ ORDER BY $FIELDCODE$) $ANDCONDITION$ ORDER BY $FIELDCODE$";

		int pageSize = end - begin;
		String upperCase = sql.toUpperCase();
		String fieldCode = " id "; // 排序字段，根据order by
		String condition = ""; // 查询条件，根据where

		// Keywords are found in the upper-case copy but cut from the original, and each needs a
		// space on both sides.
		int fromIndex = upperCase.indexOf(" FROM ");
		int whereIndex = upperCase.indexOf(" WHERE ");
		int orderIndex = upperCase.indexOf(" ORDER ");
		int byIndex = upperCase.indexOf(" BY ");

		if (whereIndex != -1) {
			if (orderIndex != -1) {
				condition = " where " + sql.substring(whereIndex + 6, orderIndex);
				fieldCode = sql.substring(byIndex + 3, sql.length());
			} else {
				condition = " where " + sql.substring(whereIndex + 6, sql.length());
			}
		} else {
			// Without WHERE, the table name ends at ORDER or at the end of the text, and fieldCode
			// stays id.
			if (orderIndex == -1) {
				whereIndex = sql.length();
			} else {
				whereIndex = orderIndex;
			}
		}
		String tableName = sql.substring(fromIndex + 5, whereIndex).trim();

		sqlString = StringUtil.replace(sqlString, "$PAGESIZE$", "" + pageSize);
		sqlString = StringUtil.replace(sqlString, "$TABLE$", tableName);
		sqlString = StringUtil.replace(sqlString, "$END$", "" + begin);
		sqlString = StringUtil.replace(sqlString, "$CONDITION$", condition);
		sqlString = StringUtil.replace(sqlString, "$FIELDCODE$", fieldCode);

		String andCondition = "";
		// Cutting the leading " where" from the condition lets the outer query repeat it as an AND
		// clause. An empty condition adds nothing.
		if (StringUtils.isNotEmpty(condition) && condition.length() > 6) {
			andCondition = " and " + condition.substring(6, condition.length());
		}
		sqlString = StringUtil.replace(sqlString, "$ANDCONDITION$", andCondition);
		return sqlString;
	}

	@Override
	public String getAddIndexSql() {
		return "CREATE INDEX $INDEXNAME$ ON $TABLE$($FIELDCODE$);";
	}

	@Override
	public String getDropIndexSql() {
		return "DROP INDEX $TABLE$.$INDEXNAME$ ";
	}

	@Override
	public String getCheckConstraintSql() {
		return "SELECT DISTINCT D.NAME AS GET_VALUE FROM SYSCOLUMNS A JOIN SYSOBJECTS B ON A.ID=B.ID JOIN SYSCOMMENTS C ON A.CDEFAULT=C.ID JOIN SYSOBJECTS D ON C.ID=D.ID WHERE B.NAME='$TABLE$' AND A.NAME='$FIELDCODE$'";
	}

	@Override
	public String getCheckIndexSql() {
		// Excludes INDID 0 and 255, and DISTINCT removes the names that the joins repeat.
		return "SELECT DISTINCT A.NAME AS GET_VALUE FROM SYSINDEXES A JOIN SYSINDEXKEYS B ON A.ID=B.ID AND A.INDID=B.INDID JOIN SYSOBJECTS C ON B.ID=C.ID AND C.XTYPE='U' AND C.NAME<>'DTPROPERTIES' JOIN SYSCOLUMNS D ON B.ID=D.ID AND B.COLID=D.COLID JOIN SYSOBJECTS E ON C.ID=E.PARENT_OBJ WHERE A.INDID NOT IN(0,255) AND C.NAME='$TABLE$' AND D.NAME='$FIELDCODE$'";
	}

	@Override
	public String getDropConstraintSql() {
		return "alter table $TABLE$ drop constraint $CONSTRAINTNAME$";
	}

}

/*
 * One database dialect's DDL and paging SQL. The templates carry $TABLE$, $FIELDCODE$,
 * $DBDATATYPE$, $INDEXNAME$ and $INHERITANCEFIELDS$ tokens for substitution. getDbDataType maps a
 * field's logical type to a column type.
 */
package com.valdanix.ifs.dataaccess.util;

import com.valdanix.ifs.model.Field;

public abstract class IDatabaseAccess
{
  public abstract String getDbDataType(Field field);

  public abstract String getAddSimpletypeSql();

  public abstract String getDeleteSimpletypeSql();

  public abstract String getCheckFieldSql();

  public abstract String getAddFieldSql();

  public abstract String getAddIndexSql();

  public abstract String getCheckIndexSql();

  public abstract String getDropIndexSql();

  /**
   * Both the MySQL and Oracle versions return null from this, from getCheckIndexSql and from
   * getDropConstraintSql.
   */
  public abstract String getCheckConstraintSql();

  public abstract String getDropConstraintSql();

  public abstract String getDeleteFieldSql();

  public abstract String getUpdateFieldSql();

  /**
   * begin is a zero-based row offset and end is exclusive, so end minus begin is the page size.
   */
  public abstract String getQueryNodesSql(String sql, int begin, int end);
}

/*
 * Builds a LIKE test that matches the value anywhere in the column. Example: table t and field
 * name give "t.name like '%?%'", and a value of "ann" yields "t.name like '%ann%'".
 */
package com.valdanix.ifs.dataaccess.sql;

public class LikeOperation
  extends SideOperation
{
  public LikeOperation(String tableName, String fieldName)
  {
    super(tableName, fieldName, "like");
  }

  public String getCondition()
  {
    StringBuffer cond = new StringBuffer();
    cond.append(getTableName());
    cond.append(".");
    cond.append(getFieldName());
    cond.append(" " + getOperationSymbol() + " ");
    cond.append("'%?%'");

    return cond.toString();
  }
}

/*
 * Template for an IN or NOT IN test, where the operator word comes from the caller. Example: table
 * t, field f and symbol "not in" give "t.f not in ('?')", whose single quoted placeholder takes
 * exactly one value.
 */
package com.valdanix.ifs.dataaccess.sql;

public class InNotInOperation
  extends SideOperation
{
  public InNotInOperation(String tableName, String fieldName, String operationSymbol)
  {
    super(tableName, fieldName, operationSymbol);
  }

  public String getCondition()
  {
    StringBuffer cond = new StringBuffer();
    cond.append(getTableName());
    cond.append(".");
    cond.append(getFieldName());
    cond.append(" " + getOperationSymbol() + " ");
    cond.append("('?')");

    return cond.toString();
  }
}

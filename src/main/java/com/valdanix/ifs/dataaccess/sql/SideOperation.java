/*
 * Single comparison of one column against one quoted value, using whatever operator text the
 * caller supplies.
 */
package com.valdanix.ifs.dataaccess.sql;

public class SideOperation
  implements Operation
{
  private String tableName;
  private String fieldName;
  /**
   * Inserted verbatim between spaces, for example "=", ">=" or "<>".
   */
  private String operationSymbol;

  public SideOperation(String tableName, String fieldName, String operationSymbol)
  {
    this.tableName = tableName;
    this.fieldName = fieldName;
    this.operationSymbol = operationSymbol;
  }

  /**
   * Example: table t, field f and symbol ">=" give "t.f >= '?'". InNotInOperation and
   * LikeOperation override this and only change how the placeholder is wrapped.
   */
  public String getCondition()
  {
    StringBuffer cond = new StringBuffer();
    cond.append(this.tableName);
    cond.append(".");
    cond.append(this.fieldName);
    cond.append(" " + this.operationSymbol + " ");
    cond.append("'?'");

    return cond.toString();
  }

  public String getFieldName()
  {
    return this.fieldName;
  }

  public String getTableName()
  {
    return this.tableName;
  }

  public String getOperationSymbol()
  {
    return this.operationSymbol;
  }
}

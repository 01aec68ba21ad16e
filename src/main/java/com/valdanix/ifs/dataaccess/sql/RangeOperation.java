/*
 * Inclusive between-test on one column, with two placeholders filled lower bound first.
 */
package com.valdanix.ifs.dataaccess.sql;

public class RangeOperation
  implements Operation
{
  private String tableName;
  private String fieldName;

  public RangeOperation(String tableName, String fieldName)
  {
    this.tableName = tableName;
    this.fieldName = fieldName;
  }

  public String getCondition()
  {
    StringBuffer cond = new StringBuffer();

    // Example: table t and field age give "t.age >= '?' and t.age <= '?'". The values 18 and 65
    // fill these in order. With only one valid value, getValidParams returns null and the
    // condition is "".
    String aliasName = this.tableName + "." + this.fieldName;
    cond.append(aliasName);
    cond.append(" >= '?'");
    cond.append(" and ");
    cond.append(aliasName);
    cond.append(" <= '?'");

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
}

/*
 * A column reference plus a condition template whose "?" marks take the values.
 */
package com.valdanix.ifs.dataaccess.sql;

public interface Operation
{
  String getTableName();

  String getFieldName();

  String getCondition();
}

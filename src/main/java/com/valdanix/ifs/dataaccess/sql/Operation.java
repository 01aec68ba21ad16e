package com.valdanix.ifs.dataaccess.sql;

public abstract interface Operation
{
  public abstract String getTableName();

  public abstract String getFieldName();

  public abstract String getCondition();
}

/*
 * Fills a template's placeholders with text values escaped for SQL string literals. It tracks a
 * search position so that each value lands in the next unfilled "?".
 */
package com.valdanix.ifs.dataaccess.sql;

import com.valdanix.framework.core.enums.DBTypeEnum;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.util.DatabaseAccessUtil;

public class StringConditionField
  extends ConditionField
{
  public StringConditionField(Operation operation)
  {
    super(operation);
  }

  public String getCondition(Object... params)
  {
    Object[] ps = getValidParams(params);
    if ((ps == null) || (ps.length == 0))
      return "";

    Operation o = getOperation();
    String condition = o.getCondition();
    int from = 0;

    for (Object p : ps)
    {
      String param = p.toString();
      // Doubling quotes keeps the value inside the template's quotes. For example, it's becomes
      // it''s.
      param = StringUtil.replace(param, "'", "''");
      // Reads the database type detected by DatabaseAccessUtil, which is mysql until detection has
      // run.
      if (DatabaseAccessUtil.getDBNameEnum() == DBTypeEnum.mysql)
        param = StringUtil.replace(param, "\\", "\\\\");
      // Fills the next placeholder after the last value, not a "?" inside that value.
      int at = condition.indexOf('?', from);
      // Values beyond the template's placeholder count are ignored.
      if (at < 0)
        break;
      condition = condition.substring(0, at) + param + condition.substring(at + 1);
      // Example: "t.a = '?' or t.b = '?'" with "x?" then "y" gives "t.a = 'x?' or t.b = 'y'",
      // because the second search starts after the inserted "x?".
      from = at + param.length();
    }

    return condition;
  }

  public void checkParam(Object param)
    throws IllegalArgumentException
  {
    if (param == null)
      throw new IllegalArgumentException();
  }
}

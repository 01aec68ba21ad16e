package com.valdanix.ifs.dataaccess.sql;

import com.valdanix.framework.core.enums.DBTypeEnum;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.util.DatabaseAccessUtil;

import java.util.regex.Matcher;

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

    for (Object p : ps)
    {
      String param = p.toString();
      param = StringUtil.replace(param, "'", "''");
      if (DatabaseAccessUtil.getDBNameEnum() == DBTypeEnum.mysql)
        param = StringUtil.replace(param, "\\", "\\\\");
      condition = condition.replaceFirst("\\?", Matcher.quoteReplacement(param));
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

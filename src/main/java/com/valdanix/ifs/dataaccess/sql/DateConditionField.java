/*
 * Turns date values into a condition by quoting each one as a SQL string literal and placing it
 * into the next "?" of the operation's template. Only null values are rejected, so any object's
 * toString is used as the date text.
 */
package com.valdanix.ifs.dataaccess.sql;

import com.valdanix.framework.core.enums.DBTypeEnum;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.util.DatabaseAccessUtil;

import java.util.regex.Matcher;

public class DateConditionField
  extends ConditionField
{
  public DateConditionField(Operation operation)
  {
    super(operation);
  }

  public String getCondition(Object... params)
  {
    // A null here also covers too few values for the template, so the whole condition is dropped
    // rather than left half filled.
    Object[] ps = getValidParams(params);
    if ((ps == null) || (ps.length == 0))
      return "";

    Operation o = getOperation();
    String condition = o.getCondition();

    for (Object p : ps)
    {
      // replaceFirst searches from the start of the current text each time, and a template without
      // "?" returns unchanged, so surplus values have no effect.
      condition = condition.replaceFirst("\\?", escapeLiteral(p.toString()));
    }

    return condition;
  }

  /**
   * Single quotes are doubled, so O'Brien becomes O''Brien. On MySQL backslashes are doubled as
   * well. quoteReplacement then stops replaceFirst from treating "$" or "\" in the value as group
   * references.
   */
  private static String escapeLiteral(String value)
  {
    String escaped = StringUtil.replace(value, "'", "''");
    if (DatabaseAccessUtil.getDBNameEnum() == DBTypeEnum.mysql)
      escaped = StringUtil.replace(escaped, "\\", "\\\\");
    return Matcher.quoteReplacement(escaped);
  }

  public void checkParam(Object param) throws IllegalArgumentException
  {
    if (param == null)
      throw new IllegalArgumentException();
  }
}

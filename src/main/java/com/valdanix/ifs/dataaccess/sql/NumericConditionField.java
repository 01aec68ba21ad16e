/*
 * Fills the template with numeric values as they are, without quoting or escaping. It relies on
 * each subclass's checkParam to let through only text that parses as a number.
 */
package com.valdanix.ifs.dataaccess.sql;

public abstract class NumericConditionField
  extends ConditionField
{
  public NumericConditionField(Operation operation)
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
      // With a SideOperation template the value still sits inside quotes. For example, 5 gives
      // "t.f > '5'".
      condition = condition.replaceFirst("\\?", p.toString());
    }

    return condition;
  }
}

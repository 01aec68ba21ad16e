package com.valdanix.ifs.dataaccess.sql;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The SQL condition builders: placeholders filled in order, MySQL escaping of quotes and
 * backslashes, and invalid parameters dropped.
 */
public class ConditionFieldTest {

	@Test
	public void buildsEscapedConditions() {
		assertEquals("t.name like '%O''Brien\\\\x%'",
				new StringConditionField(new LikeOperation("t", "name")).getCondition("O'Brien\\x"));
		assertEquals("t.age >= '3' and t.age <= '9'",
				new IntegerConditionField(new RangeOperation("t", "age")).getCondition(3, "x", null, 9));
		assertEquals("", new StringConditionField(new SideOperation("t", "code", "=")).getCondition((Object) null));
	}
}

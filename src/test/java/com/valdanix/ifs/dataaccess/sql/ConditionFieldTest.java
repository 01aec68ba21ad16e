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
		// The quote is doubled and so is the backslash: O'Brien\x becomes O''Brien\\x inside the
		// LIKE pattern.
		assertEquals("t.name like '%O''Brien\\\\x%'",
				new StringConditionField(new LikeOperation("t", "name")).getCondition("O'Brien\\x"));
		// Of 3, "x", null and 9, only the integers count, and they become the lower and upper
		// bounds.
		assertEquals("t.age >= '3' and t.age <= '9'",
				new IntegerConditionField(new RangeOperation("t", "age")).getCondition(3, "x", null, 9));
		// A single null value gives an empty condition, not "t.code = ''".
		assertEquals("", new StringConditionField(new SideOperation("t", "code", "=")).getCondition((Object) null));
	}

	/** An IN value stays one quoted literal; a missing bound gives no condition rather than a stray "?" or a crash. */
	@Test
	public void keepsValuesInsideTheirPlaceholders() {
		assertEquals("t.code in ('a'') or (''1''=''1')",
				new StringConditionField(new InNotInOperation("t", "code", "in")).getCondition("a') or ('1'='1"));
		assertEquals("", new IntegerConditionField(new RangeOperation("t", "age")).getCondition(3, "x"));
		assertEquals("", new DateConditionField(new RangeOperation("t", "day")).getCondition("2026-01-01", null));
		assertEquals("t.day >= '2026-01-01' and t.day <= '2026-12-31'",
				new DateConditionField(new RangeOperation("t", "day")).getCondition("2026-01-01", null, "2026-12-31"));
	}
}

/*
 * Builds SQL condition text by filling the "?" placeholders of an Operation's template with caller
 * values. The subclass's checkParam filters the values through getValidParams, and then its
 * getCondition splices the kept values into the template in order.
 */
package com.valdanix.ifs.dataaccess.sql;

import java.util.ArrayList;
import java.util.List;

public abstract class ConditionField
{
	/**
	 * Source of the template; getValidParams also counts its "?" marks to decide whether enough
	 * values survived.
	 */
	protected Operation operation;

	public ConditionField(Operation operation)
	{
		this.operation = operation;
	}

	public Operation getOperation()
	{
		return operation;
	}

	/**
	 * Returns null for a null or empty argument list, otherwise the accepted values in their
	 * original order; extra values beyond the placeholder count are kept. Example: template "t.a
	 * >= '?' and t.a <= '?'" with integer values 1, "x", 5 drops "x" and returns [1, 5].
	 */
	public Object[] getValidParams(Object... params)
	{
		if (params == null || params.length == 0) {
			return null;
		}

		List<Object> valid = new ArrayList<Object>();

		for (Object o : params) {
			try {
				// Numeric subclasses throw NumberFormatException, which extends
				// IllegalArgumentException, so their rejected values are skipped here too.
				checkParam(o);
				valid.add(o);
			} catch (IllegalArgumentException e) {
			}
		}

		// A value dropped from a condition with more placeholders would leave a literal "?".
		if (valid.size() < operation.getCondition().replaceAll("[^?]", "").length()) {
			return null;
		}
		return valid.toArray();
	}

	/**
	 * Must throw IllegalArgumentException, or a subclass of it, for a value to be left out.
	 */
	public abstract void checkParam(Object param)
			throws IllegalArgumentException;

	/**
	 * Implementations return an empty string when getValidParams gives null or nothing.
	 */
	public abstract String getCondition(Object... params);
}

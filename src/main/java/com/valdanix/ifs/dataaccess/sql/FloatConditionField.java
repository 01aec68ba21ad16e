/*
 * Integer condition field that accepts any value whose text parses as a Java float.
 */
package com.valdanix.ifs.dataaccess.sql;

public class FloatConditionField extends NumericConditionField {
	public FloatConditionField(Operation operation) {
		super(operation);
	}

	public void checkParam(Object param) throws NumberFormatException {
		if (param == null) {
			throw new NumberFormatException();
		}
		// A parse failure throws NumberFormatException, which getValidParams catches to drop the
		// value.
		Float.parseFloat(param.toString());
	}
}

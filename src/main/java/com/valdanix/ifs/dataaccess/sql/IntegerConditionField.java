/*
 * Integer condition field that accepts values whose text Integer.decode can read, so "0x1F" and
 * "-7" pass.
 */
package com.valdanix.ifs.dataaccess.sql;

public class IntegerConditionField extends NumericConditionField {
	public IntegerConditionField(Operation operation) {
		super(operation);
	}

	public void checkParam(Object param) throws NumberFormatException {
		if (param == null) {
			throw new NumberFormatException();
		}
		// Values outside the int range also throw NumberFormatException and are dropped.
		Integer.decode(param.toString());
	}
}

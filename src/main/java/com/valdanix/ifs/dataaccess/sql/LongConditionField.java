/*
 * Numeric condition field that accepts values whose text Long.decode can read, including hex forms
 * such as "0x10".
 */
package com.valdanix.ifs.dataaccess.sql;

public class LongConditionField extends NumericConditionField {
	public LongConditionField(Operation operation) {
		super(operation);
	}

	public void checkParam(Object param) throws NumberFormatException {
		if (param == null) {
			throw new NumberFormatException();
		}
		// Throws NumberFormatException for text that is not a long, or that falls outside the long
		// range.
		Long.decode(param.toString());
	}
}

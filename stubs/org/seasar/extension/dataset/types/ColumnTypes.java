// Stand-in for Seasar2: numbers compare by value, dates by time, anything else by its text.
package org.seasar.extension.dataset.types;

import java.math.BigDecimal;
import java.util.Date;

import org.seasar.extension.dataset.ColumnType;

public class ColumnTypes {
	public static ColumnType getColumnType(Object value) {
		return (expected, actual) -> {
			if (expected == null || actual == null) {
				return expected == actual;
			}
			if (value instanceof Number && actual instanceof Number) {
				return new BigDecimal(expected.toString()).compareTo(new BigDecimal(actual.toString())) == 0;
			}
			if (value instanceof Date && actual instanceof Date) {
				return ((Date) expected).getTime() == ((Date) actual).getTime();
			}
			return expected.toString().equals(actual.toString());
		};
	}
}

// Stand-in for Seasar2: values by column name, in any case.
package org.seasar.extension.dataset;

import java.util.Map;
import java.util.TreeMap;

public class DataRow {
	public final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * A missing column gives null here, unlike Seasar2, which throws.
	 */
	public Object getValue(String columnName) {
		return values.get(columnName);
	}
}

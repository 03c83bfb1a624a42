// Stand-in for Seasar2: only the member that this project calls.
package org.seasar.framework.util;

public class StringUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}
}

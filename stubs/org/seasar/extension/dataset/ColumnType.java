// Stand-in for Seasar2: how an expected value is compared with an actual one.
package org.seasar.extension.dataset;

public interface ColumnType {
	boolean equals(Object expected, Object actual);
}

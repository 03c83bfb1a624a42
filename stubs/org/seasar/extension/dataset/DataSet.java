// Stand-in for Seasar2: a list of tables.
package org.seasar.extension.dataset;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
	public final List<DataTable> tables = new ArrayList<DataTable>();
}

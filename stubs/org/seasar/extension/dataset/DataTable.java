// Stand-in for Seasar2: a named table of column names and rows.
package org.seasar.extension.dataset;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a table name plus public column and row lists; each getter reads those lists by position.
 */
public class DataTable {
	String tableName;
	public final List<String> columns = new ArrayList<String>();
	public final List<DataRow> rows = new ArrayList<DataRow>();

	public DataTable(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	public int getRowSize() {
		return rows.size();
	}

	public DataRow getRow(int index) {
		return rows.get(index);
	}

	public int getColumnSize() {
		return columns.size();
	}

	public String getColumnName(int index) {
		return columns.get(index);
	}
}

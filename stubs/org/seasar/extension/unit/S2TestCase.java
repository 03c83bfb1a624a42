// Stand-in for Seasar2's S2Unit test case: a container for each test, and .xls data against its DataSource.
package org.seasar.extension.unit;

import java.net.URL;
import java.sql.*;
import java.util.*;

import javax.sql.DataSource;

import junit.framework.TestCase;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.*;
import org.seasar.extension.dataset.*;
import org.seasar.extension.dataset.types.ColumnTypes;
import org.seasar.framework.container.*;
import org.seasar.framework.container.factory.S2ContainerFactory;

public abstract class S2TestCase extends TestCase {
	protected S2Container container;

	/**
	 * setUp, setUpAfterContainerInit and the test; tearDown runs even when setUp fails.
	 */
	@Override
	public void runBare() throws Throwable {
		try {
			setUp();
			setUpAfterContainerInit();
			runTest();
		} finally {
			tearDown();
		}
	}

	@Override
	protected void setUp() throws Exception {
		container = new S2Container();
	}

	protected void setUpAfterContainerInit() {
	}

	public void include(String path) {
		S2Container included = S2ContainerFactory.create(path);
		for (int i = 0; i < included.getComponentDefSize(); i++) {
			container.register(included.getComponentDef(i));
		}
	}

	public void register(Object component) {
		register(component, null);
	}

	public void register(Object component, String componentName) {
		container.register(new ComponentDef(componentName, component));
	}

	DataSource getDataSource() {
		for (int i = 0; i < container.getComponentDefSize(); i++) {
			Object component = container.getComponentDef(i).getComponent();
			if (component instanceof DataSource) {
				return (DataSource) component;
			}
		}
		return null;
	}

	// each sheet is a table named after it; its first row holds the column names
	public DataSet readXls(String path) {
		URL url = getClass().getResource(path);
		DataSet dataSet = new DataSet();
		try (Workbook workbook = new HSSFWorkbook((url == null ? getClass().getResource("/" + path) : url).openStream())) {
			for (Sheet sheet : workbook) {
				DataTable table = new DataTable(sheet.getSheetName());
				for (Row row : sheet) {
					if (row.getRowNum() == 0) {
						row.forEach(cell -> table.columns.add(cell.getStringCellValue()));
					} else {
						DataRow dataRow = new DataRow();
						for (Cell cell : row) {
							dataRow.values.put(table.getColumnName(cell.getColumnIndex()), switch (cell.getCellType()) {
							case NUMERIC -> DateUtil.isCellDateFormatted(cell) ? cell.getDateCellValue() : cell.getNumericCellValue();
							case STRING -> cell.getStringCellValue();
							case BOOLEAN -> cell.getBooleanCellValue();
							default -> null;
							});
						}
						table.rows.add(dataRow);
					}
				}
				dataSet.tables.add(table);
			}
		} catch (Exception ex) {
			throw new RuntimeException("can't read " + path, ex);
		}
		return dataSet;
	}

	public void readXlsAllReplaceDb(String path) {
		writeDb(readXls(path), true);
	}

	public void readXlsReplaceDb(String path) {
		writeDb(readXls(path), false);
	}

	// all: empty each table first; else delete each row's primary key before it is inserted
	void writeDb(DataSet dataSet, boolean all) {
		try (Connection connection = getDataSource().getConnection()) {
			for (DataTable table : dataSet.tables) {
				String name = table.getTableName();
				List<String> keys = all ? List.of() : primaryKeys(connection, name);
				if (all) {
					update(connection, "DELETE FROM " + name, keys, null);
				}
				for (DataRow row : table.rows) {
					if (!keys.isEmpty()) {
						update(connection, "DELETE FROM " + name + " WHERE " + String.join(" = ? AND ", keys) + " = ?", keys, row);
					}
					update(connection, "INSERT INTO " + name + " (" + String.join(", ", table.columns) + ") VALUES ("
							+ String.join(", ", Collections.nCopies(table.getColumnSize(), "?")) + ")", table.columns, row);
				}
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	static void update(Connection connection, String sql, List<String> columns, DataRow row) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < columns.size(); i++) {
				statement.setObject(i + 1, row.getValue(columns.get(i)));
			}
			statement.executeUpdate();
		}
	}

	static List<String> primaryKeys(Connection connection, String table) throws SQLException {
		DatabaseMetaData meta = connection.getMetaData();
		TreeMap<Short, String> keys = new TreeMap<Short, String>();
		try (ResultSet rs = meta.getPrimaryKeys(null, null, meta.storesUpperCaseIdentifiers() ? table.toUpperCase() : table)) {
			while (rs.next()) {
				keys.put(rs.getShort("KEY_SEQ"), rs.getString("COLUMN_NAME"));
			}
		}
		return new ArrayList<String>(keys.values());
	}

	public DataSet readDb(DataSet dataSet) {
		DataSet read = new DataSet();
		try (Connection connection = getDataSource().getConnection()) {
			for (DataTable table : dataSet.tables) {
				String name = table.getTableName();
				List<String> keys = primaryKeys(connection, name);
				DataTable readTable = new DataTable(name);
				ResultSet rs = connection.createStatement().executeQuery(
						"SELECT * FROM " + name + (keys.isEmpty() ? "" : " ORDER BY " + String.join(", ", keys)));
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					readTable.columns.add(rs.getMetaData().getColumnLabel(i));
				}
				while (rs.next()) {
					DataRow row = new DataRow();
					for (String column : readTable.columns) {
						row.values.put(column, rs.getObject(column));
					}
					readTable.rows.add(row);
				}
				read.tables.add(readTable);
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		return read;
	}

	public void assertEquals(String message, DataSet expected, DataSet actual) {
		// Tables are matched only by position here, and their count is not compared, unlike
		// Seasar2, which first asserts ":TableSize".
		for (int i = 0; i < expected.tables.size(); i++) {
			assertEquals(message, expected.tables.get(i), actual.tables.get(i));
		}
	}

	public void assertEquals(String message, DataTable expected, DataTable actual) {
		// This stub passes the message unchanged and stops at the first differing cell. Seasar2
		// instead adds ":TableName=" with the table, ":RowSize", or ":Row=" and ":columnName=" to
		// the message, and gathers all differing columns of a row into one failure.
		assertEquals(message, expected.getRowSize(), actual.getRowSize());
		for (int i = 0; i < expected.getRowSize(); i++) {
			for (String column : expected.columns) {
				Object value = expected.getRow(i).getValue(column);
				assertTrue(message, ColumnTypes.getColumnType(value).equals(value, actual.getRow(i).getValue(column)));
			}
		}
	}
}

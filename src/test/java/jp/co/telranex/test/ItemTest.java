/*
 * Exercises the base class's spreadsheet loading and database assertions on an ITEM table in an
 * in-memory H2 database. setUp makes sure the table exists and holds a row with ID 9 before every
 * test. testCheck feeds expected sheets that must not match and checks the failure messages.
 */
package jp.co.telranex.test;

import java.sql.Connection;
import java.sql.DriverManager;

import junit.framework.AssertionFailedError;

public class ItemTest extends BasicTestCase {
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// the database of default_j2ee_ut.dicon
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:ut;DB_CLOSE_DELAY=-1")) {
			connection.createStatement().execute(
					"CREATE TABLE IF NOT EXISTS ITEM (ID INT PRIMARY KEY, NAME VARCHAR(9), PRICE DECIMAL(9, 2), SOLD DATE)");
			// MERGE inserts or overwrites by primary key, so repeated setUp calls leave one row
			// with ID 9.
			connection.createStatement().execute("MERGE INTO ITEM (ID, NAME) VALUES (9, 'stale')");
		}
	}

	public void testLoad() {
		// default.xls, then ItemTest/testLoad.xls on top, then ItemTest/testLoad_sold.xls
		loadDataBaseWithDefault();
		loadDataBase("sold");
		// ItemTest/testLoad_expected.xls
		assertDataBase("load");
	}

	public void testCheck() {
		readXlsAllReplaceDb("default.xls");
		// The failure message shows that default.xls alone gives two ITEM rows, so the three-row
		// expected sheet must fail on the row count.
		assertFails(":RowSize expected:<3> but was:<2>", "load", "ItemTest/testLoad_expected.xls");
		assertFails("Row=0:columnName=NAME, check:TableName=ITEM:Row=0:columnName=PRICE expected:<99.0>", "check",
				"ItemTest/testCheck_expected.xls");
	}

	/**
	 * Passes only when assertDataBase throws an AssertionFailedError whose message contains the
	 * expected text. When nothing is thrown, fail(path) names the sheet.
	 */
	void assertFails(String expected, String message, String path) {
		try {
			assertDataBase(message, readXls(path));
		} catch (AssertionFailedError e) {
			assertTrue(e.getMessage(), e.getMessage().contains(expected));
			return;
		}
		fail(path);
	}
}

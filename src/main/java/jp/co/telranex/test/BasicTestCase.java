/*
 * Base class for Seasar2 JUnit tests that adds shared components to each test's container and
 * checks database contents against Excel data. When the class loads, a container is built once
 * from the default dicon and every component that resolves is kept. setUpAfterContainerInit
 * registers those components into each test's container. setUp then includes the test dicon and
 * starts a timer that tearDown reports. The load and assert helpers build spreadsheet paths from
 * the class and test names, and the table comparison gathers all column mismatches of a row before
 * failing.
 */
package jp.co.telranex.test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.AssertionFailedError;

import org.apache.log4j.Logger;
import org.seasar.extension.dataset.ColumnType;
import org.seasar.extension.dataset.DataRow;
import org.seasar.extension.dataset.DataSet;
import org.seasar.extension.dataset.DataTable;
import org.seasar.extension.dataset.types.ColumnTypes;
import org.seasar.extension.unit.S2TestCase;
import org.seasar.framework.container.ComponentDef;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.S2ContainerFactory;
import org.seasar.framework.util.StringUtil;

public abstract class BasicTestCase extends S2TestCase {
	protected Logger logger = Logger.getLogger(getClass());

	// 開始日時
	Date start;

	/**
	*
	* デフォルトの依存関係設定ファイル名.
	*/
	public static final String defaultJ2eeDicon = "default_j2ee_ut.dicon";

	/**
	*
	* テスト用の依存関係設定ファイル名.
	*/
	public static final String j2eeDicon = "j2ee_ut.dicon";

	/**
	 * Built once when the class loads and shared by all subclasses and tests; an exception here
	 * stops the class from loading.
	 */
	static S2Container defaultS2Container = S2ContainerFactory.create(defaultJ2eeDicon);
	static List<ComponentDef> defaultComponentDefList = createComponentDefList(defaultS2Container);

	/**
	 * Resolves each component by index and keeps only the definitions whose getComponent succeeds,
	 * so one broken definition does not stop the rest; an empty container yields an empty list.
	 */
	static List<ComponentDef> createComponentDefList(S2Container container) {
		Logger logger = Logger.getLogger(BasicTestCase.class);
		assert container != null;
		List<ComponentDef> list = new ArrayList<ComponentDef>();
		int size = container.getComponentDefSize();
		for (int i = 0; i < size; i++) {
			ComponentDef componentDef = container.getComponentDef(i);
			String name = componentDef.getComponentName();
			Object component;
			try {
				component = componentDef.getComponent();
			} catch (RuntimeException ex) {
				logger.info("    ignore component, index: " + i + ", name: " + name,
						ex);
				continue;
			}
			logger.trace("    resolved component,  name: " + name + " as "
					+ component.getClass().getSimpleName());
			list.add(componentDef);
		}
		return list;
	}

	/**
	 * Hook run after the test's container is set up; components without a name are registered
	 * without one, and named components are registered under their name.
	 */
	protected void setUpAfterContainerInit() {
		logger.trace("BEGIN setUpAfterContainerInit()");
		for (ComponentDef def : defaultComponentDefList) {
			String name = def.getComponentName();
			Object component = def.getComponent();
			logger.trace("    register component  name: " + name + " as "
					+ component.getClass().getSimpleName());
			if (StringUtil.isEmpty(name)) {
				register(component);
			} else {
				register(component, name);
			}
		}
		logger.trace("END setUpAfterContainerInit()");
	}

	/**
	 *
	 * テストケースの前処理.<br />
	 * 別パッケージのコンポーネント定義をインポートする。<br />
	 *
	 * @exception Exception
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		include(j2eeDicon);
		logger.debug("=== START " + getClass().getName() + " " + getName() + "()");
		// start is set last, so it stays null if any earlier step throws, which tearDown checks.
		start = new Date();
	}

	/**
	 *
	 * テストケースの後処理.<br />
	 *
	 * @exception Exception
	 */
	@Override
	protected void tearDown() throws Exception {
		//失敗しているときは nullとな る。
		if (start == null) {
			// A null start means setUp did not finish, for example when a subclass overrides setUp
			// without calling super.setUp.
			logger.warn("########### call super.setUp().");
		}

		// With a null start, the end line is logged without a duration.
		performLog(start, "=== END " + getClass().getName() + " " + getName() + "()");
		super.tearDown();
	}

	/**
	 *
	 * 経過時間を出力する.<br />
	 *
	 * @param start 開始日時
	 * @param msg ログメッセージ
	 * @return Date 現在の日時
	 */
	protected Date performLog(Date start, String msg) {
		// Example: with start at 1,000 ms and now at 1,250 ms, the message is logged followed by
		// 250ms.; the returned time can serve as start for the next call.
		Date now = new Date();

		if (start == null) {
			logger.debug(msg);
		} else {
			logger.debug(msg + " " + (now.getTime() - start.getTime()) + "ms.");
		}

		return now;
	}

	/**
	 * デフォルトの excelファイ ルからテストデータを展開
	 */
	protected void loadDataBaseWithDefault() {
		loadDataBaseWithDefault("default.xls");
	}

	/**
	 * 指定された excelファイ ルからテストデータを展開
	 * @param defaultName
	 */
	void loadDataBaseWithDefault(String defaultName) {
		// Replaces the database from the shared file first, then applies the test's own file
		// through loadDataBase.
		readXlsAllReplaceDb(defaultName);
		loadDataBase();
	}

	/**
	 * クラス名＋＋".xls"（テス トケース名）の excelファイ ルからテストデータを展開
	 */
	protected void loadDataBase() {
		loadDataBase(null);
	}

	/**
	 * クラス名＋＋"_"+initName+".xls"（テス トケース名）の excelファイ ル
	 *からテストデータを展開
	 */
	void loadDataBase(String initName) {
		// For class FooTest running testBar, a null initName reads FooTest/testBar.xls and "init"
		// reads FooTest/testBar_init.xls.
		readXlsReplaceDb(
				getClass().getSimpleName() + "/" + getName() + (initName == null ? "" : "_" + initName) + ".xls");
	}

	/**
	 * クラス名＋＋"_expected.xls"（テス トケース名）の excelファイ ルからテスト 期待値データを展開
	 */
	protected void assertDataBase(String message) {
		assertDataBase(message, "expected.xls");
	}

	/**
	 * クラス名＋＋"_"+expectedName（テス トケース名）の excelファイ ルからテスト 期待値データを展開
	 * @param message
	 */
	void assertDataBase(String message, String expectedName) {
		// With the default name, this reads FooTest/testBar_expected.xls for the example above.
		assertDataBase(message, readXls(getClass().getSimpleName() + "/" + getName() + "_" + expectedName));
	}

	/**
	 * DataBase の読み出しデータ と期待値データとを比較する
	 * @param message
	 * @param expected
	 */
	protected void assertDataBase(String message, DataSet expected) {
		// Reads back from the database the tables described by the expected data set, so the two
		// can be compared.
		DataSet actual = readDb(expected);
		assertEquals(message, expected, actual);
	}

	/**
	 * Checks row counts first, then compares each row column by column using only the expected
	 * table's columns, so extra actual columns are ignored; a row's mismatches are collected and
	 * reported together in one failure.
	 */
	public void assertEquals(String message, DataTable expected, DataTable actual) {
		String outputMessage = message == null ? "" : message;
		outputMessage += ":TableName=" + expected.getTableName();
		assertEquals(outputMessage + ":RowSize", expected.getRowSize(), actual.getRowSize());
		for (int i = 0; i < expected.getRowSize(); ++i) {
			DataRow expectedRow = expected.getRow(i);
			DataRow actualRow = actual.getRow(i);
			List<String> errorMessages = new ArrayList<String>();
			for (int j = 0; j < expected.getColumnSize(); ++j) {
				try {
					String columnName = expected.getColumnName(j);
					Object expectedValue = expectedRow.getValue(columnName);
					// The column type is taken from the expected cell value and decides how both
					// values are compared.
					ColumnType ct = ColumnTypes.getColumnType(expectedValue);
					Object actualValue = actualRow.getValue(columnName);
					assertColumn(
							outputMessage + ":Row=" + i + ":columnName=" + columnName,
							expectedValue,
							actualValue,
							ct);
				} catch (AssertionFailedError e) {
					errorMessages.add(e.getMessage());
				}
			}
			if (!errorMessages.isEmpty()) {
				fail(message + errorMessages);
			}
		}
	}

	// 期待値が"!"で始まる場合は、残りの文字列と一致しないことを検証する
	void assertColumn(String message, Object expected, Object actual, ColumnType ct) {
		if (expected == null) {
			assertColumnEquals(message, expected, actual, ct);
			return;
		}
		String expectedString = expected.toString();
		if (StringUtil.isEmpty(expectedString)) {
			assertColumnEquals(message, expected, actual, ct);
			return;
		}
		if (!expectedString.matches("^[!].*$")) {
			assertColumnEquals(message, expected, actual, ct);
			return;
		}
		assertColumnNotEquals(message, expectedString.substring(1), actual, ct);
	}

	void assertColumnEquals(String message, Object expected, Object actual, ColumnType ct) {
		// When the column type sees the values as equal, the check passes; otherwise it falls back
		// to assertEquals on the raw values, whose failure message shows both.
		if (ct.equals(expected, actual)) {
			return;
		}
		assertEquals(message, expected, actual);
	}

	void assertColumnNotEquals(String message, Object expected, Object actual, ColumnType ct) {
		assertFalse(message, ct.equals(expected, actual));
	}

}

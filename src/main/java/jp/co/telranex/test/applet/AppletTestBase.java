/*
 * Applet test base that adds a check that a Swing window can be created, plus an empty test so the
 * class has one to run.
 */
package jp.co.telranex.test.applet;

import javax.swing.JFrame;

import jp.co.telranex.test.BasicTestCase;

public class AppletTestBase extends BasicTestCase {

	static boolean started = false;

	public void setUp() throws Exception {
		super.setUp();
	}

	protected void checkWindow() throws Exception {
		try {
			// Any Throwable, such as HeadlessException where no display exists, is logged and
			// rethrown wrapped.
			JFrame frame = new JFrame();
			frame.setVisible(false);
		} catch (Throwable ex) {
			logger.error("can't create window", ex);
			throw new Exception(ex);
		}
	}

	public void testDummy() {

	}
}

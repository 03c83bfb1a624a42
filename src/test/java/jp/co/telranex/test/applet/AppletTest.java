/*
 * Drives a plain Applet through AppletStubImpl and the context it hands out. It covers parameters,
 * code and document base, activity, lookup by the "name" parameter, stream storage, and the info
 * lines the context logs for status and document requests. It ends by calling checkWindow
 * normally, then again with GraphicsEnvironment forced headless by reflection, where the call must
 * throw.
 */
package jp.co.telranex.test.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.GraphicsEnvironment;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;

public class AppletTest extends AppletTestBase {
	public void testApplet() throws Exception {
		Applet applet = new Applet();
		URL base = new URL("file:/applet/");
		AppletStubImpl stub = new AppletStubImpl(applet, base);
		stub.putParameter("name", "clock");
		applet.setStub(stub);
		// Only "name" was put, so any other parameter reads as null.
		assertNull(applet.getParameter("color"));
		assertEquals(base, applet.getCodeBase());
		assertEquals(base, applet.getDocumentBase());
		assertTrue(applet.isActive());

		AppletContext context = applet.getAppletContext();
		assertSame(applet, context.getApplet("clock"));
		assertNull(context.getApplet("other"));
		assertSame(applet, context.getApplets().nextElement());
		context.setStream("state", System.in);
		assertSame(System.in, context.getStream("state"));
		assertEquals("state", context.getStreamKeys().next());
		StringWriter log = new StringWriter();
		// This is the logger that AppletContextStub gets by its class, so the appender captures
		// its showStatus and showDocument lines.
		Logger logger = Logger.getLogger(AppletContextStub.class);
		logger.addAppender(new WriterAppender(new SimpleLayout(), log));
		context.showStatus("ready");
		context.showDocument(base, "_blank");
		logger.removeAllAppenders();
		assertEquals("INFO - showStatus: ready\nINFO - showDocument: file:/applet/, target: _blank\n", log.toString());

		checkWindow();
		// The private static headless field is set directly so that headless mode can be switched
		// within one JVM.
		Field headless = GraphicsEnvironment.class.getDeclaredField("headless");
		headless.setAccessible(true);
		headless.set(null, true);
		try {
			checkWindow();
			// fail throws AssertionFailedError, which is an Error, so the catch of Exception below
			// does not swallow it.
			fail("a window was made");
		} catch (Exception expected) {
		} finally {
			// Reset in finally so that later code sees a non-headless environment even when the
			// check fails.
			headless.set(null, false);
		}
	}
}

/*
 * Checks the base test case through its own behaviour. testComponents reads the base class's
 * container and default component list. testTimingLog runs a second instance of testComponents
 * while capturing the logger, and expects calling tearDown before any setUp to give a warning and
 * an END line. It also expects a normal run to log START and END with a duration.
 */
package jp.co.telranex.test;

import java.io.StringWriter;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.seasar.framework.container.factory.S2ContainerFactory;

public class BasicTestCaseTest extends BasicTestCase {
	public void testComponents() {
		assertEquals(1, createComponentDefList(S2ContainerFactory.create("broken.dicon")).size());
		assertEquals("names", container.getComponentDef(0).getComponentName());
		assertSame(defaultComponentDefList.get(0).getComponent(), container.getComponentDef(1).getComponent());
	}

	public void testTimingLog() throws Exception {
		BasicTestCaseTest test = new BasicTestCaseTest();
		test.setName("testComponents");
		StringWriter log = new StringWriter();
		logger.addAppender(new WriterAppender(new SimpleLayout(), log));
		// Calling tearDown before setUp gives the WARN line and the first END line, which has no
		// duration, in the expected log.
		test.tearDown();
		assertTrue(test.run().wasSuccessful());
		logger.removeAllAppenders();
		// Durations are digits right before "ms". The replaceAll turns a line such as "END ...
		// testComponents() 12ms." into "END ... testComponents() ms.", so the comparison stays
		// fixed text.
		String end = "DEBUG - === END " + getClass().getName() + " testComponents()";
		assertEquals("WARN - ########### call super.setUp().\n" + end + "\nDEBUG - === START " + getClass().getName()
				+ " testComponents()\n" + end + " ms.\n", log.toString().replaceAll("\\d+ms", "ms"));
	}
}

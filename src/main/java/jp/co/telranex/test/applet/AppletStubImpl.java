/*
 * Stands in for a browser so an applet can run in a test. Parameters come from a map filled
 * through putParameter, and the document base is the code base given at construction. The applet
 * always reports itself active, resize requests are ignored, and the context is an
 * AppletContextStub made from the applet.
 */
package jp.co.telranex.test.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletStubImpl implements AppletStub {
	URL codeBase;
	Map<String, String> map = new HashMap<String, String>();
	Applet applet;
	AppletContext context;

	public AppletStubImpl(Applet applet, URL codeBase) {
		this.applet = applet;
		this.codeBase = codeBase;
		this.context = new AppletContextStub(this.applet);
	}

	public void putParameter(String key, String value) {
		map.put(key, value);
	}

	public void appletResize(int width, int height) {
	}

	public AppletContext getAppletContext() {
		return this.context;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public URL getDocumentBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return map.get(name);
	}

	public boolean isActive() {
		return true;
	}

}

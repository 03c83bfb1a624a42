/*
 * Serves as the AppletContext of exactly one applet. Lookups return that applet, images and audio
 * are loaded through the platform, and requests to show a document or a status are only written to
 * log4j at info level. Streams are kept in one map that setStream, getStream and getStreamKeys
 * share, so a stream stays reachable until it is replaced or removed.
 */
package jp.co.telranex.test.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Context of the one applet that it is given.
 */
public class AppletContextStub implements AppletContext {
	Logger logger = Logger.getLogger(getClass());
	Applet applet;
	Map<String, InputStream> streams = new HashMap<String, InputStream>();

	public AppletContextStub(Applet applet) {
		this.applet = applet;
	}

	public Applet getApplet(String name) {
		// The name is matched against the applet's own "name" parameter, which is read at each
		// call. A null name, or an applet without that parameter, gives null.
		return name != null && name.equals(applet.getParameter("name")) ? applet : null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public void showDocument(URL url) {
		logger.info("showDocument: " + url);
	}

	public void showDocument(URL url, String target) {
		logger.info("showDocument: " + url + ", target: " + target);
	}

	public void showStatus(String status) {
		logger.info("showStatus: " + status);
	}

	public void setStream(String key, InputStream stream) {
		// A null stream removes the key, so getStream then gives null, just as for a key that was
		// never set.
		if (stream == null) {
			streams.remove(key);
		} else {
			streams.put(key, stream);
		}
	}

	public InputStream getStream(String key) {
		return streams.get(key);
	}

	public Iterator<String> getStreamKeys() {
		// The iterator walks the live key set of the HashMap. Calling setStream while iterating
		// can make it throw ConcurrentModificationException.
		return streams.keySet().iterator();
	}
}

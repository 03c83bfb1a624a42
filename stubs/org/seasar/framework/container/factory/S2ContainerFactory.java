// Stand-in for Seasar2: reads <component name class> elements with quoted string properties.
package org.seasar.framework.container.factory;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.seasar.framework.container.ComponentDef;
import org.seasar.framework.container.S2Container;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class S2ContainerFactory {
	public static S2Container create(String path) {
		S2Container container = new S2Container();
		try (InputStream in = S2ContainerFactory.class.getClassLoader().getResourceAsStream(path)) {
			NodeList components = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("component");
			for (int i = 0; i < components.getLength(); i++) {
				Element component = (Element) components.item(i);
				Map<String, String> properties = new LinkedHashMap<String, String>();
				NodeList list = component.getElementsByTagName("property");
				for (int j = 0; j < list.getLength(); j++) {
					Element property = (Element) list.item(j);
					// Property text here only loses its first and last character, unlike Seasar2,
					// which evaluates it as OGNL. Include elements are also ignored here.
					String value = property.getTextContent().trim();
					properties.put(property.getAttribute("name"), value.substring(1, value.length() - 1));
				}
				container.register(new ComponentDef(component.getAttribute("name"), component.getAttribute("class"),
						properties));
			}
		} catch (Exception ex) {
			throw new RuntimeException("can't read " + path, ex);
		}
		return container;
	}
}

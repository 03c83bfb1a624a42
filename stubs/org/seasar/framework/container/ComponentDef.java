// Stand-in for Seasar2: a registered instance, or a class with String properties built once.
package org.seasar.framework.container;

import java.beans.PropertyDescriptor;
import java.util.Map;

/**
 * Builds its component lazily on the first getComponent call, using the no-argument constructor
 * and then one setter per property with its String value; any failure becomes a RuntimeException.
 */
public class ComponentDef {
	String componentName;
	String className;
	Map<String, String> properties;
	Object component;

	public ComponentDef(String componentName, Object component) {
		this.componentName = componentName;
		this.component = component;
	}

	public ComponentDef(String componentName, String className, Map<String, String> properties) {
		this.componentName = componentName;
		this.className = className;
		this.properties = properties;
	}

	public String getComponentName() {
		return componentName;
	}

	public synchronized Object getComponent() {
		if (component == null) {
			try {
				Object built = Class.forName(className).getConstructor().newInstance();
				for (Map.Entry<String, String> property : properties.entrySet()) {
					new PropertyDescriptor(property.getKey(), built.getClass()).getWriteMethod().invoke(built,
							property.getValue());
				}
				component = built;
			} catch (Exception ex) {
				throw new RuntimeException("can't build " + className, ex);
			}
		}
		return component;
	}
}

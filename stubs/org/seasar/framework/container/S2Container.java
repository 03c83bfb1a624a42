// Stand-in for Seasar2's container: a list of component definitions.
package org.seasar.framework.container;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps definitions in registration order, looked up only by index.
 */
public class S2Container {
	List<ComponentDef> componentDefs = new ArrayList<ComponentDef>();

	public void register(ComponentDef componentDef) {
		componentDefs.add(componentDef);
	}

	public int getComponentDefSize() {
		return componentDefs.size();
	}

	public ComponentDef getComponentDef(int index) {
		return componentDefs.get(index);
	}
}

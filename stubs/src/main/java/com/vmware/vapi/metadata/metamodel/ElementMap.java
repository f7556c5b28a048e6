// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

import java.util.Map;

/** An annotation: its elements by name. */
public class ElementMap {
    private Map<String, ElementValue> elements;

    public Map<String, ElementValue> getElements() {
        return elements;
    }

    public void setElements(Map<String, ElementValue> elements) {
        this.elements = elements;
    }
}

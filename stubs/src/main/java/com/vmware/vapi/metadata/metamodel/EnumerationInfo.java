// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

import java.util.List;

/** An enumeration: its values. */
public class EnumerationInfo {
    private List<EnumerationValueInfo> values;

    public List<EnumerationValueInfo> getValues() {
        return values;
    }

    public void setValues(List<EnumerationValueInfo> values) {
        this.values = values;
    }
}

// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

import java.util.List;
import java.util.Map;

/** A structure: name, fields and annotations. */
public class StructureInfo {
    private String name;
    private List<FieldInfo> fields;
    private Map<String, ElementMap> metadata;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FieldInfo> getFields() {
        return fields;
    }

    public void setFields(List<FieldInfo> fields) {
        this.fields = fields;
    }

    public Map<String, ElementMap> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, ElementMap> metadata) {
        this.metadata = metadata;
    }
}

// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

import java.util.Map;

/** A field of a structure: name, type and annotations. */
public class FieldInfo {
    private String name;
    private Type type;
    private Map<String, ElementMap> metadata;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Map<String, ElementMap> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, ElementMap> metadata) {
        this.metadata = metadata;
    }
}

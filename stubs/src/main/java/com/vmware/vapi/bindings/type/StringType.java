// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

public final class StringType implements Type {
    public boolean equals(Object o) {
        return o instanceof StringType;
    }

    public int hashCode() {
        return StringType.class.hashCode();
    }
}

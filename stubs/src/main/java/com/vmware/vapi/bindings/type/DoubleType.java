// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

public final class DoubleType implements Type {
    public boolean equals(Object o) {
        return o instanceof DoubleType;
    }

    public int hashCode() {
        return DoubleType.class.hashCode();
    }
}

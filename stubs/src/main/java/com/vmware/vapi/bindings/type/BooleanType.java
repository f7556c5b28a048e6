// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

public final class BooleanType implements Type {
    public boolean equals(Object o) {
        return o instanceof BooleanType;
    }

    public int hashCode() {
        return BooleanType.class.hashCode();
    }
}

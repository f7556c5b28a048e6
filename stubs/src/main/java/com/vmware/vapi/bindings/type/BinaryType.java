// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

public final class BinaryType implements Type {
    public boolean equals(Object o) {
        return o instanceof BinaryType;
    }

    public int hashCode() {
        return BinaryType.class.hashCode();
    }
}

// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

public final class VoidType implements Type {
    public boolean equals(Object o) {
        return o instanceof VoidType;
    }

    public int hashCode() {
        return VoidType.class.hashCode();
    }
}

// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

public final class IntegerType implements Type {
    public boolean equals(Object o) {
        return o instanceof IntegerType;
    }

    public int hashCode() {
        return IntegerType.class.hashCode();
    }
}

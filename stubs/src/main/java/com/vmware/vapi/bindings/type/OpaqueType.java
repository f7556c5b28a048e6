// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

/** Any data value; the Java side holds the DataValue itself. */
public final class OpaqueType implements Type {
    public boolean equals(Object o) {
        return o instanceof OpaqueType;
    }

    public int hashCode() {
        return OpaqueType.class.hashCode();
    }
}

// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

/** Any structure; the Java side is a DynamicStructure or any Structure. */
public final class DynamicStructType implements Type {
    public boolean equals(Object o) {
        return o instanceof DynamicStructType;
    }

    public int hashCode() {
        return DynamicStructType.class.hashCode();
    }
}

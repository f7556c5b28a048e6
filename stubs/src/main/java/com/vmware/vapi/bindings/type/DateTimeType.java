// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

public final class DateTimeType implements Type {
    public boolean equals(Object o) {
        return o instanceof DateTimeType;
    }

    public int hashCode() {
        return DateTimeType.class.hashCode();
    }
}

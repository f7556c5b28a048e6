// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

/** The value of an operation that returns nothing. */
public final class VoidValue implements DataValue {
    private static final VoidValue INSTANCE = new VoidValue();

    private VoidValue() {
    }

    public static VoidValue getInstance() {
        return INSTANCE;
    }

    public DataType getType() {
        return DataType.VOID;
    }

    public boolean equals(Object o) {
        return o instanceof VoidValue;
    }

    public int hashCode() {
        return 0;
    }

    public String toString() {
        return "VoidValue";
    }

    private Object readResolve() {
        return INSTANCE;
    }
}

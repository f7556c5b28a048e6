// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

public final class IntegerValue implements DataValue {
    private final long value;

    public IntegerValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public DataType getType() {
        return DataType.INTEGER;
    }

    public boolean equals(Object o) {
        return o instanceof IntegerValue && ((IntegerValue) o).value == value;
    }

    public int hashCode() {
        return Long.hashCode(value);
    }

    public String toString() {
        return String.valueOf(value);
    }
}

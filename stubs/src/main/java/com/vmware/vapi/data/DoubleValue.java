// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

public final class DoubleValue implements DataValue {
    private final double value;

    public DoubleValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public DataType getType() {
        return DataType.DOUBLE;
    }

    public boolean equals(Object o) {
        return o instanceof DoubleValue && Double.compare(((DoubleValue) o).value, value) == 0;
    }

    public int hashCode() {
        return Double.hashCode(value);
    }

    public String toString() {
        return String.valueOf(value);
    }
}

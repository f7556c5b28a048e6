// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

public final class StringValue implements DataValue {
    private final String value;

    public StringValue(String value) {
        if (value == null) {
            throw new IllegalArgumentException("StringValue needs a value");
        }
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public DataType getType() {
        return DataType.STRING;
    }

    public boolean equals(Object o) {
        return o instanceof StringValue && ((StringValue) o).value.equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return value;
    }
}

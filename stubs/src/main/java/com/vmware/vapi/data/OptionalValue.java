// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

import java.util.Objects;

/** A value that may be unset; an unset optional holds null. */
public final class OptionalValue implements DataValue {
    public static final OptionalValue UNSET = new OptionalValue();
    private final DataValue value;

    public OptionalValue() {
        this.value = null;
    }

    public OptionalValue(DataValue value) {
        this.value = value;
    }

    public DataValue getValue() {
        return value;
    }

    public DataType getType() {
        return DataType.OPTIONAL;
    }

    public boolean equals(Object o) {
        return o instanceof OptionalValue && Objects.equals(((OptionalValue) o).value, value);
    }

    public int hashCode() {
        return 31 + Objects.hashCode(value);
    }

    public String toString() {
        return value == null ? "<unset>" : value.toString();
    }
}

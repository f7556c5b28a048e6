// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

import java.util.Arrays;

/** A string that is never shown by toString. */
public final class SecretValue implements DataValue {
    private final char[] value;

    public SecretValue(char[] value) {
        this.value = value == null ? new char[0] : value.clone();
    }

    public char[] getValue() {
        return value.clone();
    }

    public DataType getType() {
        return DataType.SECRET;
    }

    public boolean equals(Object o) {
        return o instanceof SecretValue && Arrays.equals(((SecretValue) o).value, value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        return "<secret>";
    }
}

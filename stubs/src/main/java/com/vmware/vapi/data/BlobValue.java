// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

import java.util.Arrays;

public final class BlobValue implements DataValue {
    private final byte[] value;

    public BlobValue(byte[] value) {
        this.value = value == null ? new byte[0] : value.clone();
    }

    public byte[] getValue() {
        return value.clone();
    }

    public DataType getType() {
        return DataType.BLOB;
    }

    public boolean equals(Object o) {
        return o instanceof BlobValue && Arrays.equals(((BlobValue) o).value, value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        return "<blob of " + value.length + " bytes>";
    }
}

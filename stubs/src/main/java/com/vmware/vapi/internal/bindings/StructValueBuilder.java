// Stand-in for the vAPI runtime's builder of operation inputs, written from the project's callers.
package com.vmware.vapi.internal.bindings;

import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.data.StructValue;

/** Builds an operation's input from Java values of its declared field types. */
public class StructValueBuilder {
    private final StructType type;
    private final TypeConverter converter;
    private final StructValue value;

    public StructValueBuilder(StructType type, TypeConverter converter) {
        this.type = type;
        this.converter = converter;
        this.value = new StructValue(type.getName());
    }

    public void addStructField(String fieldName, Object fieldValue) {
        value.setField(fieldName, converter.convertToVapi(fieldValue, type.getField(fieldName)));
    }

    public StructValue getStructValue() {
        return value;
    }
}

// Stand-in for the vAPI runtime's reader of operation inputs, written from the project's callers.
package com.vmware.vapi.internal.bindings;

import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.InvalidArgument;

import java.util.Collections;

/** Reads the fields of an operation's input as Java values of their declared types. */
public class StructValueExtractor {
    private final StructValue value;
    private final StructType type;
    private final TypeConverter converter;

    public StructValueExtractor(StructValue value, StructType type, TypeConverter converter) {
        this.value = value;
        this.type = type;
        this.converter = converter;
    }

    /** The field's Java value; an input that lacks or mistypes it is an invalid argument. */
    public <T> T valueForField(String fieldName) {
        Type fieldType = TypeConverterImpl.resolve(type.getField(fieldName));
        if (!value.hasField(fieldName)) {
            if (fieldType instanceof OptionalType) {
                return null;
            }
            throw invalid("Missing input field " + fieldName);
        }
        try {
            return converter.convertToJava(value.getField(fieldName), fieldType);
        } catch (RuntimeException e) {
            throw invalid("Invalid input field " + fieldName + ": " + e);
        }
    }

    private static InvalidArgument invalid(String text) {
        return new InvalidArgument(Collections.singletonList(new LocalizableMessage(
                "vapi.bindings.invalid.input", text, Collections.<String>emptyList())), null);
    }
}

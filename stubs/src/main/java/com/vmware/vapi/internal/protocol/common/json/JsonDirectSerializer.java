// Stand-in for the vAPI runtime's plain JSON writer of data values, written from the project's
// callers.
package com.vmware.vapi.internal.protocol.common.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.vmware.vapi.data.BlobValue;
import com.vmware.vapi.data.BooleanValue;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.DoubleValue;
import com.vmware.vapi.data.IntegerValue;
import com.vmware.vapi.data.ListValue;
import com.vmware.vapi.data.OptionalValue;
import com.vmware.vapi.data.SecretValue;
import com.vmware.vapi.data.StringValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.protocol.common.DirectSerializer;
import com.vmware.vapi.internal.protocol.common.SerializerConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Writes a data value as plain JSON, the form a person writes: a structure or error is an object
 * of its fields (its name is left out), a list an array, an unset optional and void null, a set
 * optional its value, a secret its text, a blob its base64 text.
 */
public class JsonDirectSerializer implements DirectSerializer {
    private final JsonFactory factory;

    public JsonDirectSerializer(JsonFactory factory) {
        this.factory = factory;
    }

    public void serialize(DataValue value, OutputStream out, SerializerConfig config) throws IOException {
        try (JsonGenerator g = factory.createGenerator(out)) {
            if (config != null && config.isPrettyPrint()) {
                g.useDefaultPrettyPrinter();
            }
            write(g, value);
        }
    }

    private static void write(JsonGenerator g, DataValue value) throws IOException {
        if (value == null) {
            g.writeNull();
            return;
        }
        switch (value.getType()) {
        case STRING:
            g.writeString(((StringValue) value).getValue());
            break;
        case INTEGER:
            g.writeNumber(((IntegerValue) value).getValue());
            break;
        case DOUBLE:
            g.writeNumber(((DoubleValue) value).getValue());
            break;
        case BOOLEAN:
            g.writeBoolean(((BooleanValue) value).getValue());
            break;
        case OPTIONAL:
            write(g, ((OptionalValue) value).getValue());
            break;
        case VOID:
            g.writeNull();
            break;
        case SECRET:
            g.writeString(new String(((SecretValue) value).getValue()));
            break;
        case BLOB:
            g.writeString(Base64.getEncoder().encodeToString(((BlobValue) value).getValue()));
            break;
        case LIST:
            g.writeStartArray();
            for (DataValue v : (ListValue) value) {
                write(g, v);
            }
            g.writeEndArray();
            break;
        default:
            StructValue s = (StructValue) value;
            g.writeStartObject();
            for (String f : s.getFieldNames()) {
                g.writeFieldName(f);
                write(g, s.getField(f));
            }
            g.writeEndObject();
        }
    }
}

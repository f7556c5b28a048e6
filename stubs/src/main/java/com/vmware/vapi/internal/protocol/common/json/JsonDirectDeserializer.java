// Stand-in for the vAPI runtime's plain JSON reader of data values, written from the project's
// callers.
package com.vmware.vapi.internal.protocol.common.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.vmware.vapi.data.BooleanValue;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.DoubleValue;
import com.vmware.vapi.data.IntegerValue;
import com.vmware.vapi.data.ListValue;
import com.vmware.vapi.data.OptionalValue;
import com.vmware.vapi.data.StringValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.protocol.common.DataValueBuilder;
import com.vmware.vapi.internal.protocol.common.DirectDeserializer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads plain JSON: an object is a structure named "", an array a list, null an unset optional,
 * a number with a fraction or exponent a double, other numbers integers.
 */
public class JsonDirectDeserializer implements DirectDeserializer {
    private final JsonFactory factory;

    public JsonDirectDeserializer(JsonFactory factory) {
        this.factory = factory;
    }

    public void deserialize(DataValueBuilder builder, InputStream in) throws IOException {
        try (JsonParser p = factory.createParser(in)) {
            JsonToken t = p.nextToken();
            if (t == null) {
                throw new IOException("No JSON value in the input");
            }
            builder.setResult(read(p, t));
        }
    }

    private static DataValue read(JsonParser p, JsonToken t) throws IOException {
        switch (t) {
        case VALUE_STRING:
            return new StringValue(p.getText());
        case VALUE_NUMBER_INT:
            return new IntegerValue(p.getLongValue());
        case VALUE_NUMBER_FLOAT:
            return new DoubleValue(p.getDoubleValue());
        case VALUE_TRUE:
            return BooleanValue.TRUE;
        case VALUE_FALSE:
            return BooleanValue.FALSE;
        case VALUE_NULL:
            return OptionalValue.UNSET;
        case START_ARRAY:
            ListValue list = new ListValue();
            for (JsonToken n = p.nextToken(); n != JsonToken.END_ARRAY; n = p.nextToken()) {
                list.add(read(p, n));
            }
            return list;
        case START_OBJECT:
            StructValue s = new StructValue("");
            for (JsonToken n = p.nextToken(); n != JsonToken.END_OBJECT; n = p.nextToken()) {
                String name = p.currentName();
                s.setField(name, read(p, p.nextToken()));
            }
            return s;
        default:
            throw new IOException("Unexpected JSON token " + t);
        }
    }
}

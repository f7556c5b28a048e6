// Stand-in for the vAPI runtime's JSON-RPC writer of data values, written from the project's
// callers.
package com.vmware.vapi.protocol.common.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.vapi.data.BlobValue;
import com.vmware.vapi.data.BooleanValue;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.DoubleValue;
import com.vmware.vapi.data.ErrorValue;
import com.vmware.vapi.data.IntegerValue;
import com.vmware.vapi.data.ListValue;
import com.vmware.vapi.data.OptionalValue;
import com.vmware.vapi.data.SecretValue;
import com.vmware.vapi.data.StringValue;
import com.vmware.vapi.data.StructValue;

import java.util.Base64;

/**
 * Writes a data value as JSON that {@link JsonRpcDeserializer} reads back to an equal value:
 * <ul>
 * <li>string, integer, double (always with a fraction or exponent), boolean: the JSON scalar;</li>
 * <li>list: an array;</li>
 * <li>structure: an object of its fields with the member "@struct" holding its name (left out
 * when the name is empty); an error likewise with "@error";</li>
 * <li>secret: {"@secret": text}; blob: {"@blob": base64};</li>
 * <li>an unset optional and void: null; a set optional: its value.</li>
 * </ul>
 * The set optional is the one value that does not come back as it went: it comes back as its
 * bare value, which the type converter reads the same.
 */
public class JsonRpcSerializer {
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    public String serializeDataValue(DataValue value) {
        return toJsonNode(value).toString();
    }

    /** The JSON tree of a data value, for a writer that embeds it in a larger message. */
    public JsonNode toJsonNode(DataValue value) {
        if (value == null) {
            return NODES.nullNode();
        }
        switch (value.getType()) {
        case STRING:
            return NODES.textNode(((StringValue) value).getValue());
        case INTEGER:
            return NODES.numberNode(((IntegerValue) value).getValue());
        case DOUBLE:
            return NODES.numberNode(((DoubleValue) value).getValue());
        case BOOLEAN:
            return NODES.booleanNode(((BooleanValue) value).getValue());
        case OPTIONAL:
            return toJsonNode(((OptionalValue) value).getValue());
        case VOID:
            return NODES.nullNode();
        case SECRET:
            return NODES.objectNode().put("@secret", new String(((SecretValue) value).getValue()));
        case BLOB:
            return NODES.objectNode().put("@blob", Base64.getEncoder().encodeToString(((BlobValue) value).getValue()));
        case LIST:
            ArrayNode array = NODES.arrayNode();
            for (DataValue v : (ListValue) value) {
                array.add(toJsonNode(v));
            }
            return array;
        case STRUCTURE:
        case ERROR:
            StructValue s = (StructValue) value;
            ObjectNode o = NODES.objectNode();
            if (s instanceof ErrorValue) {
                o.put("@error", s.getName());
            } else if (s.getName() != null && !s.getName().isEmpty()) {
                o.put("@struct", s.getName());
            }
            for (String f : s.getFieldNames()) {
                o.set(f, toJsonNode(s.getField(f)));
            }
            return o;
        default:
            throw new IllegalArgumentException("Unknown data value " + value.getType());
        }
    }
}

// Stand-in for the vAPI runtime's JSON-RPC reader of data values, written from the project's
// callers.
package com.vmware.vapi.protocol.common.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import java.util.Iterator;
import java.util.Map;

/** Reads the JSON that {@link JsonRpcSerializer} writes; a plain object is a structure named "". */
public class JsonRpcDeserializer {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public DataValue deserializeDataValue(String json) {
        try {
            return fromJsonNode(MAPPER.readTree(json));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Invalid JSON of a data value: " + e.getOriginalMessage(), e);
        }
    }

    /** The data value of a JSON tree, for a reader that takes it out of a larger message. */
    public DataValue fromJsonNode(JsonNode node) {
        if (node == null || node.isNull() || node.isMissingNode()) {
            return OptionalValue.UNSET;
        }
        if (node.isTextual()) {
            return new StringValue(node.textValue());
        }
        if (node.isBoolean()) {
            return BooleanValue.getInstance(node.booleanValue());
        }
        if (node.isIntegralNumber()) {
            return new IntegerValue(node.longValue());
        }
        if (node.isNumber()) {
            return new DoubleValue(node.doubleValue());
        }
        if (node.isArray()) {
            ListValue list = new ListValue();
            for (JsonNode n : node) {
                list.add(fromJsonNode(n));
            }
            return list;
        }
        if (node.has("@secret")) {
            return new SecretValue(node.get("@secret").asText().toCharArray());
        }
        if (node.has("@blob")) {
            return new BlobValue(Base64.getDecoder().decode(node.get("@blob").asText()));
        }
        // Structures and errors are read here from plain objects marked by "@struct" or "@error",
        // unlike the vAPI JSON-RPC wire form, which wraps each one in a "STRUCTURE" or "ERROR"
        // object keyed by its type name.
        StructValue s = node.has("@error") ? new ErrorValue(node.get("@error").asText())
                : new StructValue(node.has("@struct") ? node.get("@struct").asText() : "");
        for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> e = it.next();
            if (!e.getKey().startsWith("@")) {
                s.setField(e.getKey(), fromJsonNode(e.getValue()));
            }
        }
        return s;
    }
}

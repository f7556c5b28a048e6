// Stand-in for the vAPI endpoint host (JSON-RPC 2.0 over HTTP); the message form it shares with
// the client side (ProtocolFactory).
package com.vmware.vapi.endpoint;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.ErrorValue;
import com.vmware.vapi.protocol.common.json.JsonRpcDeserializer;
import com.vmware.vapi.protocol.common.json.JsonRpcSerializer;

import java.util.Iterator;
import java.util.Map;

/**
 * The messages of method "invoke":
 * request {"jsonrpc":"2.0","id":..,"method":"invoke","params":{"serviceId":..,"operationId":..,
 * "input":{..},"ctx":{"securityCtx":{..}}}}, answer {"jsonrpc":"2.0","id":..,"result":{"output":..}}
 * or {"result":{"error":..}}. Data values are in the form of the JSON-RPC serializer; the security
 * context is an object of its properties (textual, numeric, boolean or nested JSON values).
 */
public final class JsonRpc {
    static final ObjectMapper MAPPER = new ObjectMapper();
    private static final JsonRpcSerializer SERIALIZER = new JsonRpcSerializer();
    private static final JsonRpcDeserializer DESERIALIZER = new JsonRpcDeserializer();

    private JsonRpc() {
    }

    public static String request(long id, String serviceId, String operationId, DataValue input,
            ExecutionContext.SecurityContext securityContext) {
        ObjectNode r = MAPPER.createObjectNode().put("jsonrpc", "2.0").put("id", id).put("method", "invoke");
        ObjectNode params = r.putObject("params").put("serviceId", serviceId).put("operationId", operationId);
        params.set("input", SERIALIZER.toJsonNode(input));
        ObjectNode sc = params.putObject("ctx").putObject("securityCtx");
        if (securityContext != null) {
            for (Map.Entry<String, Object> p : securityContext.getAllProperties().entrySet()) {
                Object v = p.getValue();
                if (v instanceof char[]) {
                    sc.put(p.getKey(), new String((char[]) v));
                } else if (v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Map) {
                    sc.set(p.getKey(), MAPPER.valueToTree(v));
                }
            }
        }
        return r.toString();
    }

    /** The method result of an answer; a JSON-RPC error is thrown. */
    public static MethodResult parseAnswer(String answer) {
        try {
            JsonNode a = MAPPER.readTree(answer);
            if (a.has("error")) {
                throw new IllegalStateException("JSON-RPC error: " + a.get("error"));
            }
            JsonNode result = a.path("result");
            if (result.has("error")) {
                return MethodResult.newErrorResult((ErrorValue) DESERIALIZER.fromJsonNode(result.get("error")));
            }
            return MethodResult.newResult(DESERIALIZER.fromJsonNode(result.get("output")));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Invalid JSON-RPC answer: " + answer, e);
        }
    }

    static ObjectNode answer(JsonNode id, MethodResult r) {
        ObjectNode a = MAPPER.createObjectNode().put("jsonrpc", "2.0");
        a.set("id", id);
        ObjectNode result = a.putObject("result");
        if (r.success()) {
            result.set("output", SERIALIZER.toJsonNode(r.getOutput()));
        } else {
            result.set("error", SERIALIZER.toJsonNode(r.getError()));
        }
        return a;
    }

    static ObjectNode protocolError(JsonNode id, int code, String message) {
        ObjectNode a = MAPPER.createObjectNode().put("jsonrpc", "2.0");
        a.set("id", id);
        a.putObject("error").put("code", code).put("message", message);
        return a;
    }

    static DataValue dataValue(JsonNode node) {
        return DESERIALIZER.fromJsonNode(node);
    }

    /** The properties of a security context object; textual members as strings. */
    static Map<String, Object> properties(JsonNode securityCtx, Map<String, Object> into) {
        for (Iterator<Map.Entry<String, JsonNode>> it = securityCtx.fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> e = it.next();
            into.put(e.getKey(), e.getValue().isTextual() ? e.getValue().textValue()
                    : MAPPER.convertValue(e.getValue(), Object.class));
        }
        return into;
    }
}

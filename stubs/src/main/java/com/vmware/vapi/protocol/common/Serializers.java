// Stand-in for the vAPI runtime's serializer factory, written from the project's callers.
package com.vmware.vapi.protocol.common;

import com.vmware.vapi.protocol.common.json.JsonRpcDeserializer;
import com.vmware.vapi.protocol.common.json.JsonRpcSerializer;

public final class Serializers {
    private Serializers() {
    }

    public static JsonRpcSerializer newJsonRpcSerializer() {
        return new JsonRpcSerializer();
    }

    public static JsonRpcDeserializer newJsonRpcDeserializer() {
        return new JsonRpcDeserializer();
    }
}

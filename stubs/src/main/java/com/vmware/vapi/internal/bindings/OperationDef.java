// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.internal.bindings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How an operation is reached over REST: its HTTP method, path and path variables. The endpoint
 * stand-in serves JSON-RPC only, so nothing reads it back.
 */
public class OperationDef {
    private final String operationName;
    private final String url;
    private final String httpMethod;
    private final Map<String, String> pathVariables = new LinkedHashMap<String, String>();

    public OperationDef(String operationName, String url, String httpMethod, String contentType,
            String acceptType) {
        this.operationName = operationName;
        this.url = url;
        this.httpMethod = httpMethod;
    }

    public void registerPathVariable(String fieldName, String pathVariable) {
        pathVariables.put(fieldName, pathVariable);
    }
}

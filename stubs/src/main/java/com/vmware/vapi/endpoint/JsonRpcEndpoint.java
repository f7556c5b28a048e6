// Stand-in for the vAPI endpoint host: serves a provider's services as JSON-RPC 2.0 over HTTP on
// the loopback address.
package com.vmware.vapi.endpoint;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vmware.vapi.authz.PermissionValidator;
import com.vmware.vapi.authz.ResourceIdentifier;
import com.vmware.vapi.bindings.ApiError;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.ErrorValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.protocol.RequestProcessor;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.provider.local.LocalProvider;
import com.vmware.vapi.security.AuthenticationHandler;
import com.vmware.vapi.security.AuthenticationHandler.AuthenticationResult;
import com.vmware.vapi.security.PrincipalId;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.Error;
import com.vmware.vapi.std.errors.InternalServerError;
import com.vmware.vapi.std.errors.Unauthenticated;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes POST requests at /api in the form of {@link JsonRpc}. Each request's bytes go through the
 * request processors first; what they leave in the metadata joins the call's security context.
 * A token check that failed (a "saml_error" in "security_processor_metadata") is answered as
 * unauthenticated. A security context whose scheme ("authn_scheme_id") has an authentication
 * handler is checked by it; an operation given privileges is checked by the permission validator. The call then goes
 * to the provider and the answer waits for its result.
 */
public class JsonRpcEndpoint {
    /** The system property with the port; 8090 when it is not set, 0 for any free port. */
    public static final String PORT_PROPERTY = "vapi.endpoint.port";

    private final ApiProvider provider;
    private final List<RequestProcessor> processors = new CopyOnWriteArrayList<RequestProcessor>();
    private final Map<String, AuthenticationHandler> authnHandlers = new ConcurrentHashMap<String, AuthenticationHandler>();
    private volatile PermissionValidator permissionValidator;
    private volatile Map<String, Set<String>> privileges = Collections.emptyMap();
    private HttpServer server;
    private ExecutorService executor;

    public JsonRpcEndpoint(ApiProvider provider) {
        this.provider = provider;
    }

    public void addRequestProcessor(RequestProcessor processor) {
        processors.add(processor);
    }

    public void addAuthenticationHandler(AuthenticationHandler handler) {
        for (String scheme : handler.supportedAuthenticationSchemes()) {
            authnHandlers.put(scheme, handler);
        }
    }

    /** privilegesByOperation: "serviceId.operationId" to the privileges any one of which grants the call. */
    public void setPermissionValidator(PermissionValidator validator, Map<String, Set<String>> privilegesByOperation) {
        this.permissionValidator = validator;
        this.privileges = privilegesByOperation;
    }

    /** Starts on the port of the system property; answers the port it listens on. */
    public int start() throws IOException {
        return start(Integer.getInteger(PORT_PROPERTY, 8090));
    }

    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/api", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * Serves the skeletons named as arguments, each "SkeletonClass" (its default provider) or
     * "SkeletonClass=ProviderClass", on the port of the system property.
     */
    public static void main(String[] args) throws Exception {
        List<ApiInterface> interfaces = new ArrayList<ApiInterface>();
        for (String arg : args) {
            String[] names = arg.split("=", 2);
            Class<?> skeleton = Class.forName(names[0]);
            interfaces.add((ApiInterface) (names.length == 1 ? skeleton.getConstructor().newInstance()
                    : skeleton.getConstructor(Class.class).newInstance(Class.forName(names[1]))));
        }
        int port = new JsonRpcEndpoint(new LocalProvider("endpoint", interfaces)).start();
        System.out.println("Serving on http://127.0.0.1:" + port + "/api");
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        try {
            answer = answer(exchange.getRequestBody().readAllBytes()).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            answer = JsonRpc.protocolError(NullNode.getInstance(), -32603, String.valueOf(e)).toString()
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    String answer(byte[] body) {
        Map<String, Object> metadata = new HashMap<String, Object>();
        for (RequestProcessor p : processors) {
            body = p.process(body, metadata, new RequestProcessor.Request());
        }
        JsonNode request;
        try {
            request = JsonRpc.MAPPER.readTree(body);
        } catch (IOException e) {
            return JsonRpc.protocolError(NullNode.getInstance(), -32700, "Parse error").toString();
        }
        JsonNode id = request.path("id");
        if (!"invoke".equals(request.path("method").asText())) {
            return JsonRpc.protocolError(id, -32601, "Method not found").toString();
        }
        JsonNode params = request.path("params");
        JsonNode sc = params.path("ctx").path("securityCtx");
        ExecutionContext.SecurityContext securityContext = null;
        if (sc.size() > 0 || !metadata.isEmpty()) {
            Map<String, Object> properties = JsonRpc.properties(sc, new HashMap<String, Object>());
            properties.putAll(metadata);
            securityContext = new ExecutionContext.SecurityContext(properties);
        }
        DataValue input = params.has("input") ? JsonRpc.dataValue(params.get("input")) : new StructValue("operation-input");
        MethodResult result = invoke(params.path("serviceId").asText(), params.path("operationId").asText(),
                input, securityContext);
        return JsonRpc.answer(id, result).toString();
    }

    private MethodResult invoke(String serviceId, String operationId, DataValue input,
            ExecutionContext.SecurityContext securityContext) {
        Object checked = securityContext == null ? null : securityContext.getProperty("security_processor_metadata");
        Object tokenError = checked instanceof Map ? ((Map<?, ?>) checked).get("saml_error") : null;
        if (tokenError != null) {
            return MethodResult.newErrorResult(new Unauthenticated(messages("vapi.security.authentication.failed",
                    tokenError instanceof Exception ? ((Exception) tokenError).getMessage() : tokenError.toString()),
                    null)._getDataValue());
        }
        AuthenticationResult user = null;
        AuthenticationHandler handler = securityContext == null ? null
                : authnHandlers.get(String.valueOf(securityContext.getProperty("authn_scheme_id")));
        if (handler != null) {
            Waiter<AuthenticationResult> w = new Waiter<AuthenticationResult>();
            handler.authenticate(securityContext, w);
            try {
                user = w.get();
            } catch (RuntimeException e) {
                return MethodResult.newErrorResult(e instanceof ApiError ? ((ApiError) e)._getDataValue()
                        : new Unauthenticated(messages("vapi.security.authentication.failed", String.valueOf(e.getMessage())),
                                null)._getDataValue());
            }
        }
        Set<String> required = privileges.get(serviceId + "." + operationId);
        if (required != null && permissionValidator != null && (user == null
                || !permissionValidator.validate(name(user.getUser()), groups(user), Collections.singletonMap(
                        new ResourceIdentifier(serviceId + "." + operationId, true), required)))) {
            ErrorValue denied = new ErrorValue("com.vmware.vapi.std.errors.unauthorized");
            StructValue error = new Error(messages("vapi.security.authorization.denied",
                    "Not authorized to call " + serviceId + "." + operationId), null)._getDataValue();
            for (String f : error.getFieldNames()) {
                denied.setField(f, error.getField(f));
            }
            return MethodResult.newErrorResult(denied);
        }
        Waiter<MethodResult> w = new Waiter<MethodResult>();
        provider.invoke(serviceId, operationId, input, new ExecutionContext(securityContext), w);
        try {
            return w.get();
        } catch (RuntimeException e) {
            return MethodResult.newErrorResult(e instanceof ApiError ? ((ApiError) e)._getDataValue()
                    : new InternalServerError(messages("vapi.endpoint.failed", String.valueOf(e)), null)._getDataValue());
        }
    }

    private static List<LocalizableMessage> messages(String id, String text) {
        return Collections.singletonList(new LocalizableMessage(id, text, Collections.<String>emptyList()));
    }

    /** "domain\name", or the bare name without a domain. */
    private static String name(PrincipalId p) {
        return p.getDomain() != null ? p.getDomain() + "\\" + p.getName() : p.getName();
    }

    private static Set<String> groups(AuthenticationResult user) {
        Set<String> groups = new HashSet<String>();
        if (user.getGroups() != null) {
            for (PrincipalId g : user.getGroups()) {
                groups.add(name(g));
            }
        }
        return groups;
    }

    /** A handle whose outcome the caller waits for. */
    private static final class Waiter<T> extends AsyncHandle<T> {
        private final CompletableFuture<T> future = new CompletableFuture<T>();

        public void setResult(T result) {
            future.complete(result);
        }

        public void setError(RuntimeException error) {
            future.completeExceptionally(error);
        }

        T get() {
            try {
                return future.join();
            } catch (CompletionException e) {
                throw (RuntimeException) e.getCause();
            }
        }
    }
}

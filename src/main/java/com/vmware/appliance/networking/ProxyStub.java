/*
 * Client stub for the appliance networking proxy interface, turning each Java call into a remote
 * operation call through the inherited Stub machinery. Each of test, set, delete, list and get
 * packs its arguments into a StructValueBuilder built from the matching ProxyDefinitions input
 * type. It then names the operation with a MethodIdentifier under the interface id given to the
 * superclass, and passes both to invokeMethod or invokeMethodAsync. Every operation has four
 * overloads: synchronous or callback-based, each with or without an InvocationConfig, and the
 * shorter ones forward a null config. The class holds no state of its own beyond what Stub keeps.
 */
package com.vmware.appliance.networking;

import com.vmware.vapi.internal.bindings.StructValueBuilder;

import java.util.Map;

/**
 * This class implements the stub for <proxy>.
 * <p>
 * The com.vmware.appliance.networking.proxy interface can be used to configure
 * proxy servers used for outgoing connections. Configuring a proxy will result
 * in the creation of additional jobs to import the required certificate (if
 * the proxy supports SSL) and to add a DNS entry to map the proxy server's IP
 * address.

 * <p>
 * Appliance PNID is added to exception list in proxy.pac and proxy is
 * configured using proxy.pac during start as only HTTP/HTTPS protocols are
 * supported in case of automatic configuration.

 * <p>
 * Note:<br/>
 * Generated code. Do not modify.
 */
public class ProxyStub extends com.vmware.vapi.internal.bindings.Stub implements Proxy {
    /**
     * Creates an instance.
     *
     * @param apiProvider The provider used to execute the underlying requests.
     * @param typeConverter The converter between binding and vAPI types (may be
     *     {@code null}).
     * @param config The stub configuration.
     */
    public ProxyStub(
            final com.vmware.vapi.core.ApiProvider apiProvider,
            final com.vmware.vapi.internal.bindings.TypeConverter typeConverter,
            final com.vmware.vapi.bindings.StubConfigurationBase config) {
        // The interface identifier string is the prefix for every MethodIdentifier built below
        // through ifaceId, so changing it redirects all five operations at once.
        super(apiProvider, typeConverter, new com.vmware.vapi.core.InterfaceIdentifier(
                "com.vmware.appliance.networking.proxy"), config);
    }
    /**
     * Convenience constructor for callers that have no custom TypeConverter.
     */
    public ProxyStub(
            final com.vmware.vapi.core.ApiProvider apiProvider,
            final com.vmware.vapi.bindings.StubConfigurationBase config) {
        // Passes null for the converter and leaves handling of that case to the Stub constructor.
        this(apiProvider, null, config);
    }

    // interface methods

    /**
     * @see Proxy#test(String, ProxyTypes.Config)
     */
    @Override
    public ProxyTypes.TestResult test(String host, ProxyTypes.Config config) {
        // Delegates with a null InvocationConfig, so the synchronous test path runs through one
        // body only.
        return test(host, config, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * @see Proxy#test(String, ProxyTypes.Config)
     */
    @Override
    public ProxyTypes.TestResult test(String host, ProxyTypes.Config config,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // The builder is tied to __testInput and to the inherited converter, so fields added next
        // are converted against that input definition.
        final StructValueBuilder strBuilder = new
                StructValueBuilder(ProxyDefinitions.__testInput, converter);
        // The string keys are the parameter names the remote operation receives; renaming them
        // here breaks the request even though the Java signature would still compile.
        strBuilder.addStructField("host", host);
        // For example, test with host h and config c produces a struct holding host=h and
        // config=c, sent to the operation named test under ifaceId.
        strBuilder.addStructField("config", config);
        // Initialised to null and assigned on the next statement, so whatever invokeMethod returns
        // is the result, with no other path setting it.
        ProxyTypes.TestResult result = null;
        // invokeMethod receives the input definition to describe the request and __testOutput to
        // describe the reply, plus the list of error types the call may report and the caller's
        // config.
        result = invokeMethod(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "test"),
                strBuilder, ProxyDefinitions.__testInput,
                ProxyDefinitions.__testOutput,
                java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    // The error type is wrapped in a TypeReference whose resolve is called on
                    // demand, rather than read from StructDefinitions when the list is built.
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        // This single-element list names only the standard error struct as the
                        // declared error type for this call.
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }), invocationConfig);
        // Returns the converted reply, typed as ProxyTypes.TestResult by the declared return type.
        return result;
    }

    /**
     *
     * @see Proxy#test(String, ProxyTypes.Config)
     */
    @Override
    public void test(
            String host,
            ProxyTypes.Config config,
            final com.vmware.vapi.bindings.client.AsyncCallback<ProxyTypes.TestResult> asyncCallback) {
        // Async variant with no config; forwards null so the four-argument overload holds the only
        // request-building code for asynchronous test.
        test(host, config, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     *
     * @see Proxy#test(String, ProxyTypes.Config)
     */
    @Override
    public void test(
            String host,
            ProxyTypes.Config config,
            final com.vmware.vapi.bindings.client.AsyncCallback<ProxyTypes.TestResult> asyncCallback,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // The request is built exactly as in the synchronous test; only the dispatch differs.
        final StructValueBuilder strBuilder = new
                StructValueBuilder(ProxyDefinitions.__testInput, converter);
        // Same field keys as the synchronous overload; both builders have to change together if
        // the input definition changes.
        strBuilder.addStructField("host", host);
        strBuilder.addStructField("config", config);
        // invokeMethodAsync takes the callback as its last argument and returns nothing here, so
        // the TestResult reaches the caller only through asyncCallback.
        invokeMethodAsync(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "test"),
                strBuilder, ProxyDefinitions.__testInput,
                ProxyDefinitions.__testOutput,
                java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    // Same lazily resolved error reference as the synchronous path.
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        // The standard error struct is again the only declared error type.
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }), invocationConfig, asyncCallback);
    }

    /**
     * @see Proxy#set(String, ProxyTypes.Config)
     */
    @Override
    public void set(String protocol, ProxyTypes.Config config) {
        set(protocol, config, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * @see Proxy#set(String, ProxyTypes.Config)
     */
    @Override
    public void set(String protocol, ProxyTypes.Config config,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // set uses __setInput; pairing it with the wrong definition would describe the request
        // with another operation's fields.
        final StructValueBuilder strBuilder = new
                StructValueBuilder(ProxyDefinitions.__setInput, converter);
        // For set the protocol is passed as a plain String under the key protocol; the stub does
        // not check its value.
        strBuilder.addStructField("protocol", protocol);
        strBuilder.addStructField("config", config);
        // The value returned by invokeMethod is discarded because set returns void, and
        // __setOutput still describes the reply.
        invokeMethod(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "set"),
                strBuilder, ProxyDefinitions.__setInput,
                ProxyDefinitions.__setOutput,
                java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    // Error types are resolved lazily, as in test.
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        // The standard error struct is the only declared error type for set.
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }), invocationConfig);
    }

    /**
     *
     * @see Proxy#set(String, ProxyTypes.Config)
     */
    @Override
    public void set(
            String protocol,
            ProxyTypes.Config config,
            final com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback) {
        set(protocol, config, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     *
     * @see Proxy#set(String, ProxyTypes.Config)
     */
    @Override
    public void set(
            String protocol,
            ProxyTypes.Config config,
            final com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Async set builds the same two-field request as the synchronous overload above.
        final StructValueBuilder strBuilder = new
                StructValueBuilder(ProxyDefinitions.__setInput, converter);
        // Keys protocol and config must stay the same as in the synchronous set.
        strBuilder.addStructField("protocol", protocol);
        strBuilder.addStructField("config", config);
        // The callback is typed AsyncCallback of Void, matching the void return of synchronous
        // set.
        invokeMethodAsync(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "set"),
                strBuilder, ProxyDefinitions.__setInput,
                ProxyDefinitions.__setOutput,
                java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    // Lazily resolved error type, same as the other calls.
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        // Standard error struct as the sole declared error type.
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }), invocationConfig, asyncCallback);
    }

    /**
     * @see Proxy#delete(String)
     */
    @Override
    public void delete(String protocol) {
        // Forwards to the config-taking overload with null.
        delete(protocol, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * @see Proxy#delete(String)
     */
    @Override
    public void delete(String protocol,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // delete uses __deleteInput, which in this stub receives a single field.
        final StructValueBuilder strBuilder = new
                StructValueBuilder(ProxyDefinitions.__deleteInput, converter);
        // Only protocol is sent; unlike set, no Config travels with a delete.
        strBuilder.addStructField("protocol", protocol);
        // Return value ignored because delete is void; __deleteOutput describes the reply.
        invokeMethod(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "delete"),
                strBuilder, ProxyDefinitions.__deleteInput,
                ProxyDefinitions.__deleteOutput,
                java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    // Lazily resolved error type.
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        // Standard error struct as the sole declared error type for delete.
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }), invocationConfig);
    }

    /**
     *
     * @see Proxy#delete(String)
     */
    @Override
    public void delete(
            String protocol,
            final com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback) {
        // Async delete with no config forwards null so the request is built in one place.
        delete(protocol, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     *
     * @see Proxy#delete(String)
     */
    @Override
    public void delete(
            String protocol,
            final com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Same single-field request as synchronous delete.
        final StructValueBuilder strBuilder = new
                StructValueBuilder(ProxyDefinitions.__deleteInput, converter);
        // Key protocol matches the synchronous overload and must change with it.
        strBuilder.addStructField("protocol", protocol);
        // Completion or failure of delete reaches the caller only through asyncCallback.
        invokeMethodAsync(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "delete"),
                strBuilder, ProxyDefinitions.__deleteInput,
                ProxyDefinitions.__deleteOutput,
                java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    // Lazily resolved error type, as in every call here.
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        // Standard error struct as the sole declared error type.
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }), invocationConfig, asyncCallback);
    }

    /**
     * @see Proxy#list()
     */
    @Override
    public Map<ProxyTypes.Protocol, ProxyTypes.Config> list() {
        // Forwards to the config-taking list with null.
        return list((com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * @see Proxy#list()
     */
    @Override
    public Map<ProxyTypes.Protocol, ProxyTypes.Config> list(com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // list takes no arguments, so the builder gets no fields and the request is an empty
        // struct shaped by __listInput.
        final StructValueBuilder strBuilder = new
                StructValueBuilder(ProxyDefinitions.__listInput, converter);
        // Typed as a map from ProxyTypes.Protocol to ProxyTypes.Config, so the reply described by
        // __listOutput is handed back as protocol keys with their configurations.
        Map<ProxyTypes.Protocol, ProxyTypes.Config> result = null;
        // The map returned here is whatever invokeMethod produced; the stub neither copies nor
        // filters it.
        result = invokeMethod(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "list"),
                strBuilder, ProxyDefinitions.__listInput,
                ProxyDefinitions.__listOutput,
                java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    // Lazily resolved error type.
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        // Standard error struct as the sole declared error type for list.
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }), invocationConfig);
        // Returned as received from invokeMethod.
        return result;
    }

    /**
     *
     * @see Proxy#list()
     */
    @Override
    public void list(
            final com.vmware.vapi.bindings.client.AsyncCallback<Map<ProxyTypes.Protocol, ProxyTypes.Config>> asyncCallback) {
        // Async list with no config forwards null.
        list(asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     *
     * @see Proxy#list()
     */
    @Override
    public void list(
            final com.vmware.vapi.bindings.client.AsyncCallback<Map<ProxyTypes.Protocol, ProxyTypes.Config>> asyncCallback,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Empty request builder, as in synchronous list.
        final StructValueBuilder strBuilder = new
                StructValueBuilder(ProxyDefinitions.__listInput, converter);
        // The protocol-to-config map is delivered through asyncCallback instead of being returned.
        invokeMethodAsync(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "list"),
                strBuilder, ProxyDefinitions.__listInput,
                ProxyDefinitions.__listOutput,
                java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    // Lazily resolved error type.
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        // Standard error struct as the sole declared error type.
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }), invocationConfig, asyncCallback);
    }

    /**
     * @see Proxy#get(String)
     */
    @Override
    public ProxyTypes.Config get(String protocol) {
        // Forwards to the config-taking get with null.
        return get(protocol, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * @see Proxy#get(String)
     */
    @Override
    public ProxyTypes.Config get(String protocol,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // get uses __getInput and carries the protocol to look up.
        final StructValueBuilder strBuilder = new
                StructValueBuilder(ProxyDefinitions.__getInput, converter);
        // Here protocol is a String, while list keys its result by ProxyTypes.Protocol; the
        // conversion between them is not done in this stub.
        strBuilder.addStructField("protocol", protocol);
        // Assigned only from invokeMethod on the next statement.
        ProxyTypes.Config result = null;
        // The reply described by __getOutput comes back as a single ProxyTypes.Config.
        result = invokeMethod(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "get"),
                strBuilder, ProxyDefinitions.__getInput,
                ProxyDefinitions.__getOutput,
                java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    // Lazily resolved error type.
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        // Standard error struct as the sole declared error type for get.
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }), invocationConfig);
        // Returns the single configuration produced by invokeMethod.
        return result;
    }

    /**
     *
     * @see Proxy#get(String)
     */
    @Override
    public void get(
            String protocol,
            final com.vmware.vapi.bindings.client.AsyncCallback<ProxyTypes.Config> asyncCallback) {
        get(protocol, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     *
     * @see Proxy#get(String)
     */
    @Override
    public void get(
            String protocol,
            final com.vmware.vapi.bindings.client.AsyncCallback<ProxyTypes.Config> asyncCallback,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig) {
        // Same single-field request as synchronous get.
        final StructValueBuilder strBuilder = new
                StructValueBuilder(ProxyDefinitions.__getInput, converter);
        // Key protocol must stay in step with the synchronous get overload.
        strBuilder.addStructField("protocol", protocol);
        // The Config reply is delivered through asyncCallback, and nothing is returned here.
        invokeMethodAsync(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId, "get"),
                strBuilder, ProxyDefinitions.__getInput,
                ProxyDefinitions.__getOutput,
                java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    // Lazily resolved error type, as in every operation of this stub.
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        // Standard error struct as the sole declared error type for async get.
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }), invocationConfig, asyncCallback);
    }

}

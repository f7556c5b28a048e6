/*
 * Client-side implementation of Services that turns each Java call into a remote invocation on the
 * interface com.vmware.appliance.techpreview.services. Each operation has four overloads: those
 * without an InvocationConfig pass null and delegate, and the two that do the work fill a
 * StructValueBuilder from the matching input type in ServicesDefinitions. They then hand it, with
 * the method name, the input and output types and the standard error type, to the inherited
 * invokeMethod or invokeMethodAsync. Blocking overloads give back what invokeMethod returns, and
 * async ones pass the caller's AsyncCallback along to receive the outcome.
 */
package com.vmware.appliance.techpreview;

import com.vmware.vapi.bindings.StubConfigurationBase;

/**
 * ifaceId and converter are used below but not declared here; they come from the Stub base class.
 */
public class ServicesStub extends com.vmware.vapi.internal.bindings.Stub implements Services {

    public ServicesStub(com.vmware.vapi.core.ApiProvider apiProvider,
                        com.vmware.vapi.internal.bindings.TypeConverter typeConverter,
                        StubConfigurationBase config) {
        // This identifier fixes the interface name that every MethodIdentifier below is built
        // from, and it shares its prefix with the record wire names in ServicesDefinitions.
        super(apiProvider, typeConverter, new com.vmware.vapi.core.InterfaceIdentifier("com.vmware.appliance.techpreview.services"), config);
    }

    public ServicesStub(com.vmware.vapi.core.ApiProvider apiProvider,
                        StubConfigurationBase config) {
        this(apiProvider, null, config);
    }

    public void control(java.util.List<String> args,
                        String name,
                        long timeout) {
        // The cast is required because control has two four-argument overloads, one ending in
        // InvocationConfig and one in AsyncCallback, and a bare null would match both and fail to
        // compile.
        control(args, name, timeout, (com.vmware.vapi.bindings.client.InvocationConfig)null);
    }

    public void control(java.util.List<String> args,
                        String name,
                        long timeout,
                        com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // The builder is tied to the control input type, so the three field names added next must
        // be keys declared in __controlInput.
        final com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(ServicesDefinitions.__controlInput, converter);
        strBuilder.addStructField("args", args);
        strBuilder.addStructField("name", name);
        // The long timeout goes into a field that the input type declares as an integer.
        strBuilder.addStructField("timeout", timeout);
        // Arguments are the method identity, the filled builder, the input and output types used
        // to encode and decode, the list of error types the call may report, and the optional
        // config; the output is void, so nothing is read back.
        invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId, "control"),
            strBuilder,
            ServicesDefinitions.__controlInput,
            ServicesDefinitions.__controlOutput,
            java.util.Arrays.asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    // The error list has one entry, resolved on demand to the standard error
                    // record.
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }
            ),
            ctx);
    }

    public void control(java.util.List<String> args,
                        String name,
                        long timeout,
                        com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback) {
        control(args, name, timeout, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig)null);
    }

    public void control(java.util.List<String> args,
                        String name,
                        long timeout,
                        com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback,
                        com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        final com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(ServicesDefinitions.__controlInput, converter);
        strBuilder.addStructField("args", args);
        strBuilder.addStructField("name", name);
        strBuilder.addStructField("timeout", timeout);
        // The request is built exactly as in the blocking form; the only difference is
        // invokeMethodAsync, which also takes the callback that receives the completion.
        invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId, "control"),
            strBuilder,
            ServicesDefinitions.__controlInput,
            ServicesDefinitions.__controlOutput,
            java.util.Arrays.asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }
            ),
            ctx,
            asyncCallback);
    }

    @SuppressWarnings("unchecked")
    public java.util.List<ServicesTypes.ServiceInfo> list() {
        return list((com.vmware.vapi.bindings.client.InvocationConfig)null);
    }

    @SuppressWarnings("unchecked")
    public java.util.List<ServicesTypes.ServiceInfo> list(com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // No fields are added because the list input type is empty, so the builder is sent as it
        // stands.
        final com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(ServicesDefinitions.__listInput, converter);
        java.util.List<ServicesTypes.ServiceInfo> result = null;
        // The value from invokeMethod is cast to the list type declared by __listOutput, an
        // unchecked cast that the annotation above silences.
        result = (java.util.List<ServicesTypes.ServiceInfo>)invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId, "list"),
            strBuilder,
            ServicesDefinitions.__listInput,
            ServicesDefinitions.__listOutput,
            java.util.Arrays.asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }
            ),
            ctx);
        return result;
    }

    public void list(com.vmware.vapi.bindings.client.AsyncCallback<java.util.List<ServicesTypes.ServiceInfo>> asyncCallback) {
        list(asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig)null);
    }

    public void list(com.vmware.vapi.bindings.client.AsyncCallback<java.util.List<ServicesTypes.ServiceInfo>> asyncCallback,
                     com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        final com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(ServicesDefinitions.__listInput, converter);
        // The callback receives the decoded list of service records once the call completes.
        invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId, "list"),
            strBuilder,
            ServicesDefinitions.__listInput,
            ServicesDefinitions.__listOutput,
            java.util.Arrays.asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }
            ),
            ctx,
            asyncCallback);
    }

    public void stop(String name,
                     long timeout) {
        // The cast null selects the InvocationConfig overload over the AsyncCallback one with the
        // same number of arguments.
        stop(name, timeout, (com.vmware.vapi.bindings.client.InvocationConfig)null);
    }

    public void stop(String name,
                     long timeout,
                     com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // Only name and timeout are sent, matching the two keys of __stopInput.
        final com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(ServicesDefinitions.__stopInput, converter);
        strBuilder.addStructField("name", name);
        strBuilder.addStructField("timeout", timeout);
        // The output is void, so nothing is returned, and the error list names the standard error
        // record as the only expected error type.
        invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId, "stop"),
            strBuilder,
            ServicesDefinitions.__stopInput,
            ServicesDefinitions.__stopOutput,
            java.util.Arrays.asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }
            ),
            ctx);
    }

    public void stop(String name,
                     long timeout,
                     com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback) {
        // The cast null selects the five-argument async form with no invocation config.
        stop(name, timeout, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig)null);
    }

    public void stop(String name,
                     long timeout,
                     com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback,
                     com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // Same record as the blocking stop; the completion goes to the callback.
        final com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(ServicesDefinitions.__stopInput, converter);
        strBuilder.addStructField("name", name);
        strBuilder.addStructField("timeout", timeout);
        invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId, "stop"),
            strBuilder,
            ServicesDefinitions.__stopInput,
            ServicesDefinitions.__stopOutput,
            java.util.Arrays.asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }
            ),
            ctx,
            asyncCallback);
    }

    public void restart(String name,
                        long timeout) {
        // The cast null resolves the overload clash in the same way as for stop.
        restart(name, timeout, (com.vmware.vapi.bindings.client.InvocationConfig)null);
    }

    public void restart(String name,
                        long timeout,
                        com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // Restart uses its own input type, even though its fields are the same as stop's.
        final com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(ServicesDefinitions.__restartInput, converter);
        strBuilder.addStructField("name", name);
        strBuilder.addStructField("timeout", timeout);
        invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId, "restart"),
            strBuilder,
            ServicesDefinitions.__restartInput,
            ServicesDefinitions.__restartOutput,
            java.util.Arrays.asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }
            ),
            ctx);
    }

    public void restart(String name,
                        long timeout,
                        com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback) {
        // The cast null selects the five-argument async restart with no invocation config.
        restart(name, timeout, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig)null);
    }

    public void restart(String name,
                        long timeout,
                        com.vmware.vapi.bindings.client.AsyncCallback<Void> asyncCallback,
                        com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        final com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(ServicesDefinitions.__restartInput, converter);
        strBuilder.addStructField("name", name);
        strBuilder.addStructField("timeout", timeout);
        // The asynchronous restart is sent with the same record as the blocking form, and its
        // completion is delivered to the callback.
        invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId, "restart"),
            strBuilder,
            ServicesDefinitions.__restartInput,
            ServicesDefinitions.__restartOutput,
            java.util.Arrays.asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                    @Override
                    public com.vmware.vapi.bindings.type.StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                }
            ),
            ctx,
            asyncCallback);
    }
}

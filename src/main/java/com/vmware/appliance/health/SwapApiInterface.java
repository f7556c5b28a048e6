/*
 * Serves the "get" operation of com.vmware.appliance.health.swap by delegating each call to a
 * SwapProvider that answers asynchronously. The method wraps the converter, the SwapDefinitions
 * output type, the invocation context, the caller's handle and itself in an AsyncContextImpl. The
 * provider completes that context whenever it has a value or an error. SwapSyncApiInterface
 * registers the same identifier for the synchronous form.
 */
package com.vmware.appliance.health;

public class SwapApiInterface
    extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    private class GetApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            // The only declared error is the standard error struct, and TaskSupport.NONE means no
            // task variant exists.
            super(
                SwapApiInterface.this.getIdentifier(),
                "get",
                com.vmware.appliance.health.SwapDefinitions.__getInput,
                com.vmware.appliance.health.SwapDefinitions.__getOutput,
                SwapApiInterface.this.getTypeConverter(),
                java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        public void doInvoke(
                com.vmware.vapi.bindings.server.InvocationContext __invocationCtx,
                com.vmware.vapi.data.StructValue __inputs,
                com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> __asyncHandle) {
            // The call is not wrapped in a try/catch, so reporting results and failures is left to
            // the provider through the context. Returning from doInvoke does not imply the handle
            // has been completed.
            SwapApiInterface.this.impl.get(
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    SwapApiInterface.this.getTypeConverter(),
                    com.vmware.appliance.health.SwapDefinitions.__getOutput,
                    __invocationCtx,
                    __asyncHandle,
                    this
                )
            );
        }
    }

    private com.vmware.appliance.health.SwapProvider impl;

    public SwapApiInterface() {
        this((Class<? extends SwapProvider>) null);
    }

    public SwapApiInterface(Class<? extends SwapProvider> implClass) {
        // This shares its class name with SwapSyncApiInterface; the cast requires the instance to
        // implement SwapProvider.
        this(
            (com.vmware.appliance.health.SwapProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.health.impl.SwapImpl",
                com.vmware.appliance.health.SwapProvider.class
            )
        );
    }

    public SwapApiInterface(com.vmware.appliance.health.SwapProvider impl) {
        super("com.vmware.appliance.health.swap");
        // A null provider is refused with an IllegalArgumentException rather than surfacing on the
        // first call.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // This follows super because the method object reads the outer identifier and type
        // converter.
        registerMethod(
            new GetApiMethod()
        );
    }
}

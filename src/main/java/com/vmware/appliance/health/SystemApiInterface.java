/*
 * Serves two operations, "lastcheck" and "get", under com.vmware.appliance.health.system, both in
 * asynchronous style backed by one SystemProvider. Each call builds an AsyncContextImpl from the
 * shared type converter, the matching SystemDefinitions output type, the invocation context, the
 * caller's handle and the method object. The context goes to the provider's method of the same
 * name, and the caller is answered when the provider completes that context. The constructor
 * stores the provider before registering both method objects. SystemSyncApiInterface exposes the
 * same identifier, operation names and definitions synchronously.
 */
package com.vmware.appliance.health;

public class SystemApiInterface
    extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    private class LastcheckApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public LastcheckApiMethod() {
            // The input and output types are the lastcheck pair from SystemDefinitions, not the
            // get pair, so this method describes a different operation from GetApiMethod under the
            // same interface.
            super(
                SystemApiInterface.this.getIdentifier(),
                "lastcheck",
                com.vmware.appliance.health.SystemDefinitions.__lastcheckInput,
                com.vmware.appliance.health.SystemDefinitions.__lastcheckOutput,
                SystemApiInterface.this.getTypeConverter(),
                java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        // The standard error struct is the only error declared for lastcheck.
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
            // The context carries __lastcheckOutput so that the provider's completed value is
            // converted against the lastcheck type. No exception handling exists here, so the
            // provider must report failures through the context. doInvoke may return before any
            // result is set.
            SystemApiInterface.this.impl.lastcheck(
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    SystemApiInterface.this.getTypeConverter(),
                    com.vmware.appliance.health.SystemDefinitions.__lastcheckOutput,
                    __invocationCtx,
                    __asyncHandle,
                    this
                )
            );
        }
    }

    private class GetApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            // Apart from the operation name and the __getInput and __getOutput pair, this matches
            // LastcheckApiMethod. It shares the same error list and non-task setting.
            super(
                SystemApiInterface.this.getIdentifier(),
                "get",
                com.vmware.appliance.health.SystemDefinitions.__getInput,
                com.vmware.appliance.health.SystemDefinitions.__getOutput,
                SystemApiInterface.this.getTypeConverter(),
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
            // Like lastcheck, this hands the provider an AsyncContextImpl, here tied to
            // __getOutput. The provider alone decides when and how the handle is completed.
            SystemApiInterface.this.impl.get(
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    SystemApiInterface.this.getTypeConverter(),
                    com.vmware.appliance.health.SystemDefinitions.__getOutput,
                    __invocationCtx,
                    __asyncHandle,
                    this
                )
            );
        }
    }

    /**
     * One provider backs both registered operations, so its lastcheck and get implementations
     * share any state the provider keeps.
     */
    private com.vmware.appliance.health.SystemProvider impl;

    public SystemApiInterface() {
        this((Class<? extends SystemProvider>) null);
    }

    public SystemApiInterface(Class<? extends SystemProvider> implClass) {
        // This uses the same class name as SystemSyncApiInterface; the cast requires the instance
        // to be a SystemProvider.
        this(
            (com.vmware.appliance.health.SystemProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.health.impl.SystemImpl",
                com.vmware.appliance.health.SystemProvider.class
            )
        );
    }

    public SystemApiInterface(com.vmware.appliance.health.SystemProvider impl) {
        super("com.vmware.appliance.health.system");
        // Rejects a null provider with an IllegalArgumentException before either method is
        // registered.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // Both inner classes read the identifier and converter from this instance, so they are
        // created here, after super. Each is registered as a separate method of the one interface.
        registerMethod(
            new LastcheckApiMethod()
        );
        registerMethod(
            new GetApiMethod()
        );
    }
}

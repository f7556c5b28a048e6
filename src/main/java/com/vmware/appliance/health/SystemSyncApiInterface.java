/*
 * Offers the synchronous form of the system health interface: "lastcheck" and "get" under
 * com.vmware.appliance.health.system, matching SystemApiInterface's identifier and
 * SystemDefinitions types. One SystemSyncProvider, checked for null and stored in impl, serves
 * both registered methods. Each doInvoke calls the provider method of the same name with the
 * invocation context and converts the returned value against that operation's output type. It then
 * sets a normal result on the async handle, or an error value if a RuntimeException was thrown
 * along the way.
 */
package com.vmware.appliance.health;

public class SystemSyncApiInterface
    extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    private class LastcheckApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public LastcheckApiMethod() {
            // This declares the lastcheck input and output pair, the standard error struct as the
            // only error, and no task support.
            super(
                SystemSyncApiInterface.this.getIdentifier(),
                "lastcheck",
                com.vmware.appliance.health.SystemDefinitions.__lastcheckInput,
                com.vmware.appliance.health.SystemDefinitions.__lastcheckOutput,
                SystemSyncApiInterface.this.getTypeConverter(),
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
            try {
                // get and conversion are both inside the try, so a RuntimeException from the
                // provider or from convertToVapi becomes an error result. The value is converted
                // against __lastcheckOutput, and using the get type here would make the conversion
                // mismatch. The inputs struct is not read.
                __asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newResult(
                        SystemSyncApiInterface.this.getTypeConverter().convertToVapi(
                            SystemSyncApiInterface.this.impl.lastcheck(
                                __invocationCtx
                            ),
                            com.vmware.appliance.health.SystemDefinitions.__lastcheckOutput
                        )
                    )
                );
            } catch (final java.lang.RuntimeException ex) {
                // toErrorValue comes from the skeleton; throwables other than RuntimeException
                // escape doInvoke.
                __asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newErrorResult(
                        toErrorValue(ex)
                    )
                );
            }
        }
    }

    private class GetApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            // This mirrors LastcheckApiMethod except for the operation name and the __getInput and
            // __getOutput types.
            super(
                SystemSyncApiInterface.this.getIdentifier(),
                "get",
                com.vmware.appliance.health.SystemDefinitions.__getInput,
                com.vmware.appliance.health.SystemDefinitions.__getOutput,
                SystemSyncApiInterface.this.getTypeConverter(),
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
            try {
                // The flow is the same as lastcheck, but the provider's get result is converted
                // with __getOutput. The handle is completed before doInvoke returns, unless
                // something other than a RuntimeException is thrown.
                __asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newResult(
                        SystemSyncApiInterface.this.getTypeConverter().convertToVapi(
                            SystemSyncApiInterface.this.impl.get(
                                __invocationCtx
                            ),
                            com.vmware.appliance.health.SystemDefinitions.__getOutput
                        )
                    )
                );
            } catch (final java.lang.RuntimeException ex) {
                // A RuntimeException from the provider or the conversion is reported as an error
                // result rather than propagated.
                __asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newErrorResult(
                        toErrorValue(ex)
                    )
                );
            }
        }
    }

    /**
     * This single provider instance answers both lastcheck and get, so they share whatever state
     * it holds.
     */
    private com.vmware.appliance.health.SystemSyncProvider impl;

    public SystemSyncApiInterface() {
        // Passing null as implClass leaves provider selection to createImplInstance.
        this((Class<? extends SystemSyncProvider>) null);
    }

    public SystemSyncApiInterface(Class<? extends SystemSyncProvider> implClass) {
        // This shares its class name with SystemApiInterface; the cast means the created object
        // must implement SystemSyncProvider.
        this(
            (com.vmware.appliance.health.SystemSyncProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.health.impl.SystemImpl",
                com.vmware.appliance.health.SystemSyncProvider.class
            )
        );
    }

    public SystemSyncApiInterface(com.vmware.appliance.health.SystemSyncProvider impl) {
        super("com.vmware.appliance.health.system");
        // A missing provider fails construction with an IllegalArgumentException instead of
        // failing each call later.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // Both method objects depend on the identifier and converter from super, so they are
        // created after it. Each becomes a separate operation of the same interface.
        registerMethod(
            new LastcheckApiMethod()
        );
        registerMethod(
            new GetApiMethod()
        );
    }
}

/*
 * Provides the synchronous "get" operation for com.vmware.appliance.health.swap, sharing the
 * identifier and SwapDefinitions types with SwapApiInterface. A constructor resolves or receives a
 * SwapSyncProvider, rejects null, stores it in impl and registers a single GetApiMethod. On each
 * call the method asks the provider for a value, converts it against the declared output type, and
 * completes the async handle with that result or, after a RuntimeException, with an error value.
 */
package com.vmware.appliance.health;

public class SwapSyncApiInterface
    extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    private class GetApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            // Input and output come from SwapDefinitions, the standard error struct is the single
            // declared error, and TaskSupport.NONE rules out task mode.
            super(
                SwapSyncApiInterface.this.getIdentifier(),
                "get",
                com.vmware.appliance.health.SwapDefinitions.__getInput,
                com.vmware.appliance.health.SwapDefinitions.__getOutput,
                SwapSyncApiInterface.this.getTypeConverter(),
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
                // The provider call and the conversion both run before setResult and inside the
                // try, so an exception from either reaches the catch below. The inputs struct is
                // not consulted.
                __asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newResult(
                        SwapSyncApiInterface.this.getTypeConverter().convertToVapi(
                            SwapSyncApiInterface.this.impl.get(
                                __invocationCtx
                            ),
                            com.vmware.appliance.health.SwapDefinitions.__getOutput
                        )
                    )
                );
            } catch (final java.lang.RuntimeException ex) {
                // The inherited toErrorValue builds the error value; only RuntimeException is
                // handled, and other throwables propagate.
                __asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newErrorResult(
                        toErrorValue(ex)
                    )
                );
            }
        }
    }

    private com.vmware.appliance.health.SwapSyncProvider impl;

    public SwapSyncApiInterface() {
        // With implClass null, the choice of provider class falls to createImplInstance.
        this((Class<? extends SwapSyncProvider>) null);
    }

    public SwapSyncApiInterface(Class<? extends SwapSyncProvider> implClass) {
        // This uses the same class name as SwapApiInterface, cast here to SwapSyncProvider, so
        // that instance must implement the synchronous interface.
        this(
            (com.vmware.appliance.health.SwapSyncProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.health.impl.SwapImpl",
                com.vmware.appliance.health.SwapSyncProvider.class
            )
        );
    }

    public SwapSyncApiInterface(com.vmware.appliance.health.SwapSyncProvider impl) {
        super("com.vmware.appliance.health.swap");
        // Throws IllegalArgumentException at construction if the provider is null.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // The method's constructor needs the identifier and converter set up by super, so
        // registration comes after it.
        registerMethod(
            new GetApiMethod()
        );
    }
}

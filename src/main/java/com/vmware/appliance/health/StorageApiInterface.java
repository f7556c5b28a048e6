/*
 * Serves the "get" operation of com.vmware.appliance.health.storage by passing each call to a
 * StorageProvider in asynchronous style. Instead of returning a value, the provider receives an
 * AsyncContextImpl that bundles the type converter, the declared output type, the invocation
 * context, the caller's handle and the method object itself. Completing that context is what
 * answers the caller. StorageSyncApiInterface registers the same identifier and definitions for
 * the synchronous form.
 */
package com.vmware.appliance.health;

public class StorageApiInterface
    extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    private class GetApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            // The standard error struct is the only declared error, and TaskSupport.NONE keeps the
            // method out of task mode.
            super(
                StorageApiInterface.this.getIdentifier(),
                "get",
                com.vmware.appliance.health.StorageDefinitions.__getInput,
                com.vmware.appliance.health.StorageDefinitions.__getOutput,
                StorageApiInterface.this.getTypeConverter(),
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
            // No try/catch surrounds this call, so every outcome, failures included, must be
            // reported by the provider through the context. doInvoke returns as soon as get
            // returns, which may be before any result exists.
            StorageApiInterface.this.impl.get(
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    StorageApiInterface.this.getTypeConverter(),
                    com.vmware.appliance.health.StorageDefinitions.__getOutput,
                    __invocationCtx,
                    __asyncHandle,
                    this
                )
            );
        }
    }

    private com.vmware.appliance.health.StorageProvider impl;

    public StorageApiInterface() {
        this((Class<? extends StorageProvider>) null);
    }

    public StorageApiInterface(Class<? extends StorageProvider> implClass) {
        // This uses the same class name as StorageSyncApiInterface but casts to StorageProvider,
        // so the created instance must implement the asynchronous interface or the cast throws.
        this(
            (com.vmware.appliance.health.StorageProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.health.impl.StorageImpl",
                com.vmware.appliance.health.StorageProvider.class
            )
        );
    }

    public StorageApiInterface(com.vmware.appliance.health.StorageProvider impl) {
        super("com.vmware.appliance.health.storage");
        // Rejects a null provider with an IllegalArgumentException before anything is stored or
        // registered.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // The method object needs the outer identifier and converter, so it is registered only
        // after super and the provider assignment.
        registerMethod(
            new GetApiMethod()
        );
    }
}

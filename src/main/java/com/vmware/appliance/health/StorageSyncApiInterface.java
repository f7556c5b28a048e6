/*
 * Offers the synchronous counterpart of the storage "get" operation under the same identifier,
 * com.vmware.appliance.health.storage, and with the same StorageDefinitions types as
 * StorageApiInterface. A constructor resolves or receives a StorageSyncProvider, checks it is not
 * null, keeps it in impl and registers one GetApiMethod. Each call asks the provider directly for
 * a value, converts it to a vAPI data value against the declared output type, and sets either that
 * result or a mapped error on the async handle before returning.
 */
package com.vmware.appliance.health;

public class StorageSyncApiInterface
    extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    private class GetApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            // The error list holds one lazily resolved reference to the standard error struct.
            // TaskSupport.NONE marks the method as non-task.
            super(
                StorageSyncApiInterface.this.getIdentifier(),
                "get",
                com.vmware.appliance.health.StorageDefinitions.__getInput,
                com.vmware.appliance.health.StorageDefinitions.__getOutput,
                StorageSyncApiInterface.this.getTypeConverter(),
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
                // The result is produced and converted on this thread, so by the time doInvoke
                // returns the handle has been given a value. A RuntimeException thrown by get or
                // by convertToVapi is routed to the catch below; the inputs struct is ignored.
                __asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newResult(
                        StorageSyncApiInterface.this.getTypeConverter().convertToVapi(
                            StorageSyncApiInterface.this.impl.get(
                                __invocationCtx
                            ),
                            com.vmware.appliance.health.StorageDefinitions.__getOutput
                        )
                    )
                );
            } catch (final java.lang.RuntimeException ex) {
                // toErrorValue, inherited from the skeleton, turns the RuntimeException into the
                // error value; other throwable types are not caught here.
                __asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newErrorResult(
                        toErrorValue(ex)
                    )
                );
            }
        }
    }

    private com.vmware.appliance.health.StorageSyncProvider impl;

    public StorageSyncApiInterface() {
        // A null implClass defers the choice of provider entirely to createImplInstance.
        this((Class<? extends StorageSyncProvider>) null);
    }

    public StorageSyncApiInterface(Class<? extends StorageSyncProvider> implClass) {
        // This reuses the class name given in StorageApiInterface; here the instance must be a
        // StorageSyncProvider for the cast to succeed.
        this(
            (com.vmware.appliance.health.StorageSyncProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.health.impl.StorageImpl",
                com.vmware.appliance.health.StorageSyncProvider.class
            )
        );
    }

    public StorageSyncApiInterface(com.vmware.appliance.health.StorageSyncProvider impl) {
        super("com.vmware.appliance.health.storage");
        // Fails construction with an IllegalArgumentException when no provider is supplied.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // The method object is built after super, because its constructor pulls the identifier and
        // type converter from this instance.
        registerMethod(
            new GetApiMethod()
        );
    }
}

/*
 * Exposes one synchronous "get" operation under the identifier
 * com.vmware.appliance.health.softwarepackages by adapting a SoftwarepackagesSyncProvider to the
 * vAPI server skeleton. A constructor obtains the provider or receives it directly, rejects null,
 * stores it in impl and registers a single GetApiMethod. On each call, doInvoke asks the provider
 * for its value, converts that value with the interface's type converter against the declared
 * output type, and completes the async handle with either the converted result or an error value.
 */
package com.vmware.appliance.health;

public class SoftwarepackagesSyncApiInterface
    extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    private class GetApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            // The input and output types come from SoftwarepackagesDefinitions, and the standard
            // error struct is the only error declared. TaskSupport.NONE means the method is not
            // offered as a task.
            super(
                SoftwarepackagesSyncApiInterface.this.getIdentifier(),
                "get",
                com.vmware.appliance.health.SoftwarepackagesDefinitions.__getInput,
                com.vmware.appliance.health.SoftwarepackagesDefinitions.__getOutput,
                SoftwarepackagesSyncApiInterface.this.getTypeConverter(),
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
                // The provider runs on the calling thread and its return value is converted before
                // the handle is completed. A failure in either the provider or the conversion
                // lands in the catch below. The inputs struct is not read, since get takes only
                // the invocation context.
                __asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newResult(
                        SoftwarepackagesSyncApiInterface.this.getTypeConverter().convertToVapi(
                            SoftwarepackagesSyncApiInterface.this.impl.get(
                                __invocationCtx
                            ),
                            com.vmware.appliance.health.SoftwarepackagesDefinitions.__getOutput
                        )
                    )
                );
            } catch (final java.lang.RuntimeException ex) {
                // Only RuntimeException is mapped to an error result, through the inherited
                // toErrorValue; any other throwable leaves doInvoke unhandled.
                __asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newErrorResult(
                        toErrorValue(ex)
                    )
                );
            }
        }
    }

    private com.vmware.appliance.health.SoftwarepackagesSyncProvider impl;

    public SoftwarepackagesSyncApiInterface() {
        // Passing a null implClass leaves the choice of provider class to createImplInstance.
        this((Class<? extends SoftwarepackagesSyncProvider>) null);
    }

    public SoftwarepackagesSyncApiInterface(Class<? extends SoftwarepackagesSyncProvider> implClass) {
        // createImplInstance also receives a class name and the provider interface. The cast
        // requires whatever it returns to be a SoftwarepackagesSyncProvider.
        this(
            (com.vmware.appliance.health.SoftwarepackagesSyncProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.health.impl.SoftwarepackagesImpl",
                com.vmware.appliance.health.SoftwarepackagesSyncProvider.class
            )
        );
    }

    public SoftwarepackagesSyncApiInterface(com.vmware.appliance.health.SoftwarepackagesSyncProvider impl) {
        super("com.vmware.appliance.health.softwarepackages");
        // A null provider fails here with Commons Lang's IllegalArgumentException, so the error
        // shows up at construction rather than at the first call.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // GetApiMethod reads getIdentifier and getTypeConverter from this outer instance, so it is
        // created only after super has set the identifier.
        registerMethod(
            new GetApiMethod()
        );
    }
}

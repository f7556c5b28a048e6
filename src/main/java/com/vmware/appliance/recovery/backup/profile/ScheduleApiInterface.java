/*
 * Server-side dispatcher that exposes the schedule service under
 * com.vmware.appliance.recovery.backup.profile.schedule and forwards each call to an asynchronous
 * ScheduleProvider. Construction resolves or receives the provider, rejects null, then registers
 * one method object for set and one for get. Each method object decodes the raw StructValue input
 * using the shapes in ScheduleDefinitions. It then hands the typed arguments and a fresh
 * AsyncContextImpl to the provider, which from then on owns completing the call.
 */
package com.vmware.appliance.recovery.backup.profile;

public class ScheduleApiInterface extends
        com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {


    /**
     * Assigned once by the last constructor before any method is registered, and read by the inner
     * method classes each time a call arrives.
     */
    private ScheduleProvider impl;


    /**
     * Binds set to the __setInput and __setOutput shapes and declares three error types: notFound,
     * invalidArgument and error. Each is wrapped in a TypeReference, so its StructType is fetched
     * only when resolve() runs.
     */
    private class SetApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public SetApiMethod() {
            super(ScheduleApiInterface.this.getIdentifier(),
                    "set",
                    ScheduleDefinitions.__setInput,
                    ScheduleDefinitions.__setOutput,
                    ScheduleApiInterface.this.getTypeConverter(),
                    java.util.Arrays.asList(
                            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                              @Override
                              public com.vmware.vapi.bindings.type.StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                              };
                            },
                            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                              @Override
                              public com.vmware.vapi.bindings.type.StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                              };
                            },
                            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                              @Override
                              public com.vmware.vapi.bindings.type.StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.error;
                              };
                            }));
        }

        /**
         * Produces no result itself; it returns once the provider call returns, and the provider
         * completes asyncHandle through the context it was given.
         */
        @Override
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext,
                com.vmware.vapi.data.StructValue inStruct, com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            com.vmware.vapi.internal.bindings.StructValueExtractor extr =
                new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct, ScheduleDefinitions.__setInput, ScheduleApiInterface.this.getTypeConverter());
            // These field names must match the keys in __setInput, and each cast expects the
            // extractor to yield the Java type the field binds to: String for the id, Info for the
            // struct.
            java.lang.String profile = (java.lang.String) extr.valueForField("profile");
            com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info info = (com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info) extr.valueForField("info");
            // The context is built with __setOutput, the void type, plus the invocation context,
            // the handle and this method object; the provider must finish the call through it.
            ScheduleApiInterface.this.impl.set(profile, info, 
                      (com.vmware.vapi.bindings.server.AsyncContext<java.lang.Void>) new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl<java.lang.Void>(
                      ScheduleApiInterface.this.getTypeConverter(), ScheduleDefinitions.__setOutput,
                      invocationContext, asyncHandle, this));
    }
    }

    /**
     * Binds get the same way as set, but declares only two error types, notFound and error.
     */
    private class GetApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            super(ScheduleApiInterface.this.getIdentifier(),
                    "get",
                    ScheduleDefinitions.__getInput,
                    ScheduleDefinitions.__getOutput,
                    ScheduleApiInterface.this.getTypeConverter(),
                    java.util.Arrays.asList(
                            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                              @Override
                              public com.vmware.vapi.bindings.type.StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                              };
                            },
                            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                              @Override
                              public com.vmware.vapi.bindings.type.StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.error;
                              };
                            }));
        }

        @Override
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext,
                com.vmware.vapi.data.StructValue inStruct, com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            com.vmware.vapi.internal.bindings.StructValueExtractor extr =
                new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct, ScheduleDefinitions.__getInput, ScheduleApiInterface.this.getTypeConverter());
            java.lang.String profile = (java.lang.String) extr.valueForField("profile");
            // Here the context is typed to Info and given __getOutput, which resolves to the info
            // struct that describes the value the provider reports.
            ScheduleApiInterface.this.impl.get(profile, 
                      (com.vmware.vapi.bindings.server.AsyncContext<com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info>) new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl<com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info>(
                      ScheduleApiInterface.this.getTypeConverter(), ScheduleDefinitions.__getOutput,
                      invocationContext, asyncHandle, this));
    }
    }

    public ScheduleApiInterface() {
        // The cast picks the Class constructor, because a bare null would fit both it and the
        // ScheduleProvider constructor.
        this((Class<? extends ScheduleProvider>) null);
    }

    public ScheduleApiInterface(Class<? extends ScheduleProvider> implClass) {
        // createImplInstance receives implClass, a fully qualified class name and the interface
        // the result must satisfy; the no-argument constructor passes a null implClass.
        this((ScheduleProvider) createImplInstance(implClass,
                "com.vmware.appliance.recovery.backup.profile.impl.ScheduleImpl",
                ScheduleProvider.class));
    }

    public ScheduleApiInterface(ScheduleProvider impl) {
        super("com.vmware.appliance.recovery.backup.profile.schedule");

        // Commons Lang throws IllegalArgumentException here, so a missing provider fails at
        // construction rather than on the first call.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;

        // Method objects are created after super has run and impl is set; their constructors read
        // getIdentifier and getTypeConverter from this instance.
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}

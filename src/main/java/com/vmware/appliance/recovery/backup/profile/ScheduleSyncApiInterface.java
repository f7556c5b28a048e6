/*
 * Server-side dispatcher for the schedule service, backed by a blocking ScheduleSyncProvider. It
 * registers under the same identifier as ScheduleApiInterface and decodes input with the same
 * ScheduleDefinitions shapes. Unlike that class, each method object calls the provider directly
 * and completes asyncHandle itself. A normal return becomes a result value, and a RuntimeException
 * becomes an error result built by toErrorValue. The default implementation class name is the same
 * one the asynchronous interface uses.
 */
package com.vmware.appliance.recovery.backup.profile;

public class ScheduleSyncApiInterface extends
        com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {


    /**
     * Blocking provider, assigned once in the last constructor and read by both method objects on
     * every call.
     */
    private ScheduleSyncProvider impl;


    /**
     * Declares set with input __setInput, void output, and the errors notFound, invalidArgument
     * and error.
     */
    private class SetApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public SetApiMethod() {
            super(ScheduleSyncApiInterface.this.getIdentifier(),
                    "set",
                    ScheduleDefinitions.__setInput,
                    ScheduleDefinitions.__setOutput,
                    ScheduleSyncApiInterface.this.getTypeConverter(),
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
         * On a normal return or a RuntimeException from the provider, the handle is completed
         * before doInvoke returns.
         */
        @Override
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext,
                com.vmware.vapi.data.StructValue inStruct, com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // Extraction runs before the try, so only failures in the provider call or in setting
            // the result are turned into error results here.
            com.vmware.vapi.internal.bindings.StructValueExtractor extr =
                new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct, ScheduleDefinitions.__setInput, ScheduleSyncApiInterface.this.getTypeConverter());
            java.lang.String profile = (java.lang.String) extr.valueForField("profile");
            com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info info = (com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info) extr.valueForField("info");
            try {
                ScheduleSyncApiInterface.this.impl.set(profile, info, invocationContext);
                // set yields no data, so success is reported with the shared VoidValue instance.
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance()));
            } catch (java.lang.RuntimeException ex) {
                // Any RuntimeException from the provider becomes an error result instead of
                // propagating out of doInvoke.
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newErrorResult(toErrorValue(ex)));
            }
    }
    }

    /**
     * Declares get with input __getInput, the info output, and only the errors notFound and error.
     */
    private class GetApiMethod
        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            super(ScheduleSyncApiInterface.this.getIdentifier(),
                    "get",
                    ScheduleDefinitions.__getInput,
                    ScheduleDefinitions.__getOutput,
                    ScheduleSyncApiInterface.this.getTypeConverter(),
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
                new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct, ScheduleDefinitions.__getInput, ScheduleSyncApiInterface.this.getTypeConverter());
            java.lang.String profile = (java.lang.String) extr.valueForField("profile");
            try {
                // The provider returns the Info directly; if it throws, nothing after this line in
                // the try runs.
                com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info _get$result = ScheduleSyncApiInterface.this.impl.get(profile, invocationContext);
                // The Info is converted to a vAPI data value with __getOutput, which resolves to
                // the info struct; a RuntimeException from that conversion also goes to the catch
                // below.
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newResult(ScheduleSyncApiInterface.this.getTypeConverter().convertToVapi(_get$result, ScheduleDefinitions.__getOutput)));
            } catch (java.lang.RuntimeException ex) {
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newErrorResult(toErrorValue(ex)));
            }
    }
    }

    public ScheduleSyncApiInterface() {
        // The cast selects the Class constructor, since a bare null would also fit the
        // ScheduleSyncProvider one.
        this((Class<? extends ScheduleSyncProvider>) null);
    }

    public ScheduleSyncApiInterface(Class<? extends ScheduleSyncProvider> implClass) {
        // Uses the same default class name as ScheduleApiInterface, but here createImplInstance is
        // asked for a ScheduleSyncProvider.
        this((ScheduleSyncProvider) createImplInstance(implClass,
                "com.vmware.appliance.recovery.backup.profile.impl.ScheduleImpl",
                ScheduleSyncProvider.class));
    }

    public ScheduleSyncApiInterface(ScheduleSyncProvider impl) {
        super("com.vmware.appliance.recovery.backup.profile.schedule");

        // Fails construction with IllegalArgumentException when no provider is given.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;

        // Method objects are created after super has run and impl is set, since their constructors
        // read getIdentifier and getTypeConverter from this instance.
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}

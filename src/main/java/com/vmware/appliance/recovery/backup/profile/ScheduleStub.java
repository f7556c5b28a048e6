/*
 * Client proxy that turns calls on Schedule into generic vAPI invocations against an ApiProvider.
 * Each full overload packs its arguments into a StructValueBuilder shaped by the operation's input
 * struct. It then passes the method identifier, the input and output types, the declared error
 * types and the InvocationConfig to the inherited invokeMethod or invokeMethodAsync. The shorter
 * overloads only add a null config and delegate, and each error array is static state shared by
 * every call of its operation.
 */
package com.vmware.appliance.recovery.backup.profile;

public class ScheduleStub extends com.vmware.vapi.internal.bindings.Stub implements com.vmware.appliance.recovery.backup.profile.Schedule {

    /**
     * Error types set may report, in the same order as the server-side declaration: notFound,
     * invalidArgument and error, each resolved lazily.
     */
    private final static com.vmware.vapi.bindings.type.Type setErrorDefinitions[] = { new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
            @Override
            public com.vmware.vapi.bindings.type.StructType resolve() {
                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
            }
        }
, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
            @Override
            public com.vmware.vapi.bindings.type.StructType resolve() {
                return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
            }
        }
, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
            @Override
            public com.vmware.vapi.bindings.type.StructType resolve() {
                return com.vmware.vapi.std.errors.StructDefinitions.error;
            }
        }
 };

    /**
     * get declares only notFound and error.
     */
    private final static com.vmware.vapi.bindings.type.Type getErrorDefinitions[] = { new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
            @Override
            public com.vmware.vapi.bindings.type.StructType resolve() {
                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
            }
        }
, new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
            @Override
            public com.vmware.vapi.bindings.type.StructType resolve() {
                return com.vmware.vapi.std.errors.StructDefinitions.error;
            }
        }
 };

    public ScheduleStub(com.vmware.vapi.core.ApiProvider provider, com.vmware.vapi.internal.bindings.TypeConverter typeConverter, com.vmware.vapi.bindings.StubConfigurationBase sc) {
        // The interface identifier string is the same one both server-side interfaces pass to
        // their super constructor; each MethodIdentifier below is built from ifaceId.
        super(provider, typeConverter, new com.vmware.vapi.core.InterfaceIdentifier("com.vmware.appliance.recovery.backup.profile.schedule"), sc);
    }

    public ScheduleStub(com.vmware.vapi.core.ApiProvider provider, com.vmware.vapi.bindings.StubConfigurationBase sc) {
        // Passes a null TypeConverter to the main constructor, which hands it on to Stub.
        this(provider, null, sc);
    }

    /**
     * Blocking set with no per-call settings; the cast to InvocationConfig selects the config
     * overload over the callback one, since a bare null would fit both.
     */
    public void set(
            java.lang.String profile,
            com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info info)
        {
        set(profile, info, (com.vmware.vapi.bindings.client.InvocationConfig)null);
       }

    /**
     * Encodes profile and info with the stub's converter into a struct shaped by __setInput, then
     * makes a blocking call whose void output returns nothing.
     */
    @Override
    public void set(
            java.lang.String profile,
            com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info info,
            com.vmware.vapi.bindings.client.InvocationConfig _invocationConfig)
        {
        // Begin vAPI method invocation preprocessing code
        com.vmware.vapi.internal.bindings.StructValueBuilder _set$parameters = 
            new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.__setInput, converter);
        // These keys must match the field names declared in __setInput exactly.
        _set$parameters.addStructField("profile", profile);
        _set$parameters.addStructField("info", info);

        // Begin vAPI method invocation
        invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId, "set"),
                _set$parameters,
                com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.__setInput,
                com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.__setOutput,
                java.util.Arrays.asList(
            setErrorDefinitions), 
                _invocationConfig
            );
        }

    /**
     * Same null-config delegation as the blocking set, here to the callback overload.
     */
    public void set(
            java.lang.String profile,
            com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info info,
            com.vmware.vapi.bindings.client.AsyncCallback<java.lang.Void> asyncCallback)
        {
        set(profile, info, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig)null);
       }

    /**
     * Same encoding as the blocking set, but invokeMethodAsync also receives asyncCallback, so the
     * outcome reaches the caller through the callback.
     */
    @Override
    public void set(
            java.lang.String profile,
            com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info info,
            com.vmware.vapi.bindings.client.AsyncCallback<java.lang.Void> asyncCallback,
            com.vmware.vapi.bindings.client.InvocationConfig _invocationConfig)
        {
        // Begin vAPI method invocation preprocessing code
        com.vmware.vapi.internal.bindings.StructValueBuilder _set$parameters = 
            new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.__setInput, converter);
        _set$parameters.addStructField("profile", profile);
        _set$parameters.addStructField("info", info);

        // Begin vAPI method invocation
        invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId, "set"),
                _set$parameters,
                com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.__setInput,
                com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.__setOutput,
                java.util.Arrays.asList(
            setErrorDefinitions), 
                _invocationConfig,
                asyncCallback
            );

        }

    public com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info get(
            java.lang.String profile)
        {
        // The cast selects the InvocationConfig overload over the callback one.
        return get(profile, (com.vmware.vapi.bindings.client.InvocationConfig)null);
       }

    /**
     * Encodes profile alone, makes a blocking call and casts the decoded output; __getOutput
     * resolves to the info struct, which binds to ScheduleTypes.Info.
     */
    @Override
    public com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info get(
            java.lang.String profile,
            com.vmware.vapi.bindings.client.InvocationConfig _invocationConfig)
        {
        // Begin vAPI method invocation preprocessing code
        com.vmware.vapi.internal.bindings.StructValueBuilder _get$parameters = 
            new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.__getInput, converter);
        _get$parameters.addStructField("profile", profile);

        // Begin vAPI method invocation
        com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info _get$result = null;
        // The cast expects the converter to produce an Info for __getOutput; the null assigned
        // just above is always overwritten here.
        _get$result = (com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info)invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId, "get"),
                _get$parameters,
                com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.__getInput,
                com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.__getOutput,
                java.util.Arrays.asList(
            getErrorDefinitions), 
                _invocationConfig
            );

            return _get$result;
        }

    /**
     * Callback get with no per-call settings.
     */
    public void get(
            java.lang.String profile,
            com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info> asyncCallback)
        {
        get(profile, asyncCallback, (com.vmware.vapi.bindings.client.InvocationConfig)null);
       }

    /**
     * Works like the blocking get, but the decoded Info goes to asyncCallback instead of being
     * returned.
     */
    @Override
    public void get(
            java.lang.String profile,
            com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info> asyncCallback,
            com.vmware.vapi.bindings.client.InvocationConfig _invocationConfig)
        {
        // Begin vAPI method invocation preprocessing code
        com.vmware.vapi.internal.bindings.StructValueBuilder _get$parameters = 
            new com.vmware.vapi.internal.bindings.StructValueBuilder(com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.__getInput, converter);
        _get$parameters.addStructField("profile", profile);

        // Begin vAPI method invocation
        invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId, "get"),
                _get$parameters,
                com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.__getInput,
                com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.__getOutput,
                java.util.Arrays.asList(
            getErrorDefinitions), 
                _invocationConfig,
                asyncCallback
            );

        }
}

package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.internal.bindings.TypeConverter;

/**
 * The <code>com.vmware.appliance.vcenter.settings.v1.config</code> interface
 * provides methods to manage vcenter configuration.
 */
public class ConfigStub extends com.vmware.vapi.internal.bindings.Stub implements com.vmware.appliance.vcenter.settings.v1.Config {


    /**
     * Construct a <code>ConfigStub</code> 
     *
     * @param provider API provider that processes the invocations on the stub
     * @param converter data value convertor
     * @param config stub configuration
     */
    public ConfigStub(com.vmware.vapi.core.ApiProvider provider,
                                     TypeConverter converter,
                                     com.vmware.vapi.bindings.StubConfigurationBase config) {
        // Every call below builds its MethodIdentifier from ifaceId plus an operation name such as
        // "create" or "apply$task". This interface name and those operation names together
        // identify each remote operation, so a change here affects every method of the stub.
        super(provider, converter, new com.vmware.vapi.core.InterfaceIdentifier("com.vmware.appliance.vcenter.settings.v1.config"), config);
    }

    /**
     * Construct a <code>ConfigStub</code> without an explicit data value convertor.
     *
     * @param provider API provider that processes the invocations on the stub
     * @param config stub configuration
     */
    public ConfigStub(com.vmware.vapi.core.ApiProvider provider,
                                     com.vmware.vapi.bindings.StubConfigurationBase config) {
        // This is the same as the three-argument constructor, with null passed as the converter
        // argument.
        this(provider, null, config);
    }

    /**
     * Create a new vCenter VM with provided config file.
     *
     * @param spec Specification for create a new projected vCenter
     * @return The identifier returned by the create operation
     * @throws com.vmware.vapi.std.errors.AlreadyExists if the vCenter to
     *         be created already exists
     * @throws com.vmware.vapi.std.errors.Error if there is an error during
     *         vCenter creation
     * @throws com.vmware.vapi.std.errors.InvalidArgument if invalid
     *         arguments are given to CreateSpec
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the
     *         service is not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not
     *         be authenticated
     */
    @Override
    public String create(com.vmware.appliance.vcenter.settings.v1.ConfigTypes.CreateSpec spec) {
        // The cast selects the InvocationConfig overload. A bare null would match both
        // create(CreateSpec, InvocationConfig) and create(CreateSpec, AsyncCallback<String>), so
        // the call would not compile.
        return create(spec, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Create a new vCenter VM with provided config file.
     *
     * @param spec Specification for create a new projected vCenter
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     * @return The identifier returned by the create operation
     * @throws com.vmware.vapi.std.errors.AlreadyExists if the vCenter to
     *         be created already exists
     * @throws com.vmware.vapi.std.errors.Error if there is an error during
     *         vCenter creation
     * @throws com.vmware.vapi.std.errors.InvalidArgument if invalid
     *         arguments are given to CreateSpec
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the
     *         service is not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not
     *         be authenticated
     */
    @Override
    public String create(com.vmware.appliance.vcenter.settings.v1.ConfigTypes.CreateSpec spec, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // The builder is bound to __createInput. The same definition is then passed to
        // invokeMethod as the input type, so both must name the same struct.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__createInput, converter);
        // "spec" is the field name inside the create input struct. Renaming the Java parameter
        // does not affect it, but changing this string does.
        strBuilder.addStructField("spec", spec);

        // This is always overwritten by the call below. If invokeMethod throws, nothing is
        // returned.
        String result = null;

        // The error list names the standard errors this operation can report: AlreadyExists,
        // Error, InvalidArgument, ServiceUnavailable and Unauthenticated, matching the javadoc.
        // Each entry is a TypeReference, so its StructDefinitions field is read only when
        // resolve() is called. The async create repeats this list, and the two must stay
        // identical.
        result = (String) this.invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"create"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__createInput, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__createOutput,
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.alreadyExists;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx);
        // This is the identifier produced by the create operation, as decoded through
        // __createOutput.
        return result;
    }

    /**
     * Create a new vCenter VM with provided config file.
     *
     * @param spec Specification for create a new projected vCenter
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     */
    @Override
    public void create(com.vmware.appliance.vcenter.settings.v1.ConfigTypes.CreateSpec spec, 
                        com.vmware.vapi.bindings.client.AsyncCallback<String> callback) {
        // No cast is needed here because only one three-argument create overload exists. The null
        // ctx reaches invokeMethodAsync as null.
        create(spec, callback, null);
    }

    /**
     * Create a new vCenter VM with provided config file.
     *
     * @param spec Specification for create a new projected vCenter
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     */
    @Override
    public void create(com.vmware.appliance.vcenter.settings.v1.ConfigTypes.CreateSpec spec, 
                        com.vmware.vapi.bindings.client.AsyncCallback<String> callback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // The input is built exactly as in the synchronous create. Only the delivery of the result
        // differs.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__createInput, converter);
        strBuilder.addStructField("spec", spec);

        // There is no return value here; the String result is handed to callback. The error list
        // must match the synchronous create.
        this.invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"create"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__createInput, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__createOutput,
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.alreadyExists;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx, callback);
    }


    /**
     * Get the vcenter configuration.
     *
     * @return vCenter configuration information
     * @throws com.vmware.vapi.std.errors.Error if there is an error while
     *         getting the vCenter configuration
     * @throws com.vmware.vapi.std.errors.InvalidArgument if invalid
     *         arguments are given
     * @throws com.vmware.vapi.std.errors.NotFound if the VM requested is not found
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the service is
     *         not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public com.vmware.appliance.vcenter.settings.v1.ConfigTypes.Info get() {
        // The cast is required because get(null) would be ambiguous between get(InvocationConfig)
        // and get(AsyncCallback<Info>).
        return get((com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Get the vcenter configuration.
     *
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     * @return vCenter configuration information
     * @throws com.vmware.vapi.std.errors.Error if there is an error while
     *         getting the vCenter configuration
     * @throws com.vmware.vapi.std.errors.InvalidArgument if invalid
     *         arguments are given
     * @throws com.vmware.vapi.std.errors.NotFound if the VM requested is not found
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the service is
     *         not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public com.vmware.appliance.vcenter.settings.v1.ConfigTypes.Info get(com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // get takes no parameters, so no field is added. The request is still built from
        // __getInput, with no fields set.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__getInput, converter);

        // This is always overwritten by the call below.
        com.vmware.appliance.vcenter.settings.v1.ConfigTypes.Info result = null;

        // For get, NotFound takes the place of AlreadyExists in the error list. The cast assumes
        // __getOutput describes ConfigTypes.Info; any other decoded type fails here with
        // ClassCastException.
        result = (com.vmware.appliance.vcenter.settings.v1.ConfigTypes.Info) this.invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"get"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__getInput, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__getOutput,
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx);
        return result;
    }

    /**
     * Get the vcenter configuration.
     *
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     */
    @Override
    public void get(com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.appliance.vcenter.settings.v1.ConfigTypes.Info> callback) {
        get(callback, null);
    }

    /**
     * Get the vcenter configuration.
     *
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     */
    @Override
    public void get(com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.appliance.vcenter.settings.v1.ConfigTypes.Info> callback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__getInput, converter);

        // This mirrors the synchronous get, including its error list. The callback receives the
        // decoded Info.
        this.invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"get"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__getInput, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__getOutput,
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx, callback);
    }

    /**
     * Delete the vcenter configuration
     *
     * @throws com.vmware.vapi.std.errors.Error if there is an error during
     *         delete vCenter operation
     * @throws com.vmware.vapi.std.errors.NotAllowedInCurrentState if it is not
     *         allowed to delete the vCenter as current state does not permit
     *         it
     * @throws com.vmware.vapi.std.errors.NotFound if the VM requested is not found
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the
     *         service is not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public void delete() {
        // The cast resolves delete(null) to the InvocationConfig overload rather than
        // delete(AsyncCallback<Void>). Without it the call does not compile.
        delete((com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Delete the vcenter configuration
     *
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     * @throws com.vmware.vapi.std.errors.Error if there is an error during
     *         delete vCenter operation
     * @throws com.vmware.vapi.std.errors.NotAllowedInCurrentState if it is not
     *         allowed to delete the vCenter as current state does not permit
     *         it
     * @throws com.vmware.vapi.std.errors.NotFound if the VM requested is not found
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the
     *         service is not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public void delete(com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // delete has no input fields. The builder is still created from __deleteInput for the
        // request.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__deleteInput, converter);

        // The return value of invokeMethod is discarded because delete returns nothing.
        // __deleteOutput is still passed as the output type. The error list adds
        // NotAllowedInCurrentState and has no InvalidArgument, since delete takes no input.
        this.invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"delete"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__deleteInput, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__deleteOutput,
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx);
    }

    /**
     * Delete the vcenter configuration
     *
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     */
    @Override
    public void delete(com.vmware.vapi.bindings.client.AsyncCallback<Void> callback) {
        // Only one two-argument delete overload takes a callback first, so the null ctx needs no
        // cast.
        delete(callback, null);
    }

    /**
     * Delete the vcenter configuration
     *
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     */
    @Override
    public void delete(com.vmware.vapi.bindings.client.AsyncCallback<Void> callback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__deleteInput, converter);

        // This mirrors the synchronous delete. The callback is typed Void because there is no
        // result value.
        this.invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"delete"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__deleteInput, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__deleteOutput,
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx, callback);
    }


    /**
     * Sets the vcenter configuration.
     *
     * @param spec Values that have to be updated for a running vCenter.
     * @throws com.vmware.vapi.std.errors.Error if there is an error during
     *         setting vCenter configuration
     * @throws com.vmware.vapi.std.errors.InvalidArgument if invalid
     *         arguments are given for setting vCenter configuration.
     * @throws com.vmware.vapi.std.errors.NotFound if the VM requested for
     *         configuration to be set is not found
     * @throws com.vmware.vapi.std.errors.NotAllowedInCurrentState if it is not
     *         allowable to set the vCenter configuration as current state of
     *         vCenter does not permit it
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the required service
     *         is not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public void set(com.vmware.appliance.vcenter.settings.v1.ConfigTypes.SetSpec spec) {
        set(spec, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Sets the vcenter configuration.
     *
     * @param spec Values that have to be updated for a running vCenter.
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     * @throws com.vmware.vapi.std.errors.Error if there is an error during
     *         setting vCenter configuration
     * @throws com.vmware.vapi.std.errors.InvalidArgument if invalid
     *         arguments are given for setting vCenter configuration.
     * @throws com.vmware.vapi.std.errors.NotFound if the VM requested for
     *         configuration to be set is not found
     * @throws com.vmware.vapi.std.errors.NotAllowedInCurrentState if it is not
     *         allowable to set the vCenter configuration as current state of
     *         vCenter does not permit it
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the required service
     *         is not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public void set(com.vmware.appliance.vcenter.settings.v1.ConfigTypes.SetSpec spec, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // The builder is bound to __setInput. The same definition goes to invokeMethod as the
        // input type.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__setInput, converter);
        // "spec" must be a field that __setInput declares. The SetSpec is converted into that
        // field.
        strBuilder.addStructField("spec", spec);

        // set is the only operation whose list carries InvalidArgument, NotFound and
        // NotAllowedInCurrentState together. The result is discarded because set returns nothing.
        this.invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"set"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__setInput, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__setOutput,
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx);
    }

    /**
     * Sets the vcenter configuration.
     *
     * @param spec Values that have to be updated for a running vCenter.
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     */
    @Override
    public void set(com.vmware.appliance.vcenter.settings.v1.ConfigTypes.SetSpec spec, 
                        com.vmware.vapi.bindings.client.AsyncCallback<Void> callback) {
        set(spec, callback, null);
    }

    /**
     * Sets the vcenter configuration.
     *
     * @param spec Values that have to be updated for a running vCenter.
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     */
    @Override
    public void set(com.vmware.appliance.vcenter.settings.v1.ConfigTypes.SetSpec spec, 
                        com.vmware.vapi.bindings.client.AsyncCallback<Void> callback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__setInput, converter);
        strBuilder.addStructField("spec", spec);

        // This mirrors the synchronous set, with the same six errors in the same list. The
        // callback is typed Void.
        this.invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"set"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__setInput, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__setOutput,
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx, callback);
    }


    /**
     * Scan vCenter desired state configuration of the source vCenter
     * and get the latest config
     *
     * @param version Version of the source VC.
     * @return The identifier of the task started in the background
     * @throws com.vmware.vapi.std.errors.Error if there is an error during
     *         vCenter scan.
     * @throws com.vmware.vapi.std.errors.NotFound if the VM on which activity
     *         to be performed is not found
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the service is
     *         not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public String scan_Task(String version) {
        // The cast is needed because scan_Task(String, null) matches both the InvocationConfig and
        // the AsyncCallback<String> overloads.
        return scan_Task(version, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Scan vCenter desired state configuration of the source vCenter
     * and get the latest config
     *
     * @param version Version of the source VC.
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     * @return The identifier of the task started in the background
     * @throws com.vmware.vapi.std.errors.Error if there is an error during
     *         vCenter scan.
     * @throws com.vmware.vapi.std.errors.NotFound if the VM on which activity
     *         to be performed is not found
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the service is
     *         not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public String scan_Task(String version, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // The builder is bound to __scanInput. Only the output side uses StringType instead of a
        // definition.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__scanInput, converter);
        // "version" is the only input field of scan$task. The String is placed into it as given.
        strBuilder.addStructField("version", version);

        // The wire name "scan$task" is not the Java name scan_Task. The output type is a plain
        // StringType, not a definition from ConfigDefinitions, because this form returns only the
        // identifier of a background task. The scan result itself is not decoded by this call.
        String result = (String) this.invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"scan$task"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__scanInput, new com.vmware.vapi.bindings.type.StringType(),
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx);
        return result;
    }

    /**
     * Scan vCenter desired state configuration of the source vCenter
     * and get the latest config
     *
     * @param version Version of the source VC.
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     */
    @Override
    public void scan_Task(String version, 
                        com.vmware.vapi.bindings.client.AsyncCallback<String> callback) {
        // This is the only three-argument scan_Task, so null binds to ctx without a cast.
        scan_Task(version, callback, null);
    }

    /**
     * Scan vCenter desired state configuration of the source vCenter
     * and get the latest config
     *
     * @param version Version of the source VC.
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     */
    @Override
    public void scan_Task(String version, 
                        com.vmware.vapi.bindings.client.AsyncCallback<String> callback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // The input is built exactly as in the synchronous scan_Task.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__scanInput, converter);
        strBuilder.addStructField("version", version);

        // The async scan uses the same "scan$task" name and StringType output as the synchronous
        // form, so the callback receives the task identifier as a String. Keep the two in step
        // when either changes.
        this.invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"scan$task"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__scanInput, new com.vmware.vapi.bindings.type.StringType(),
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx, callback);
    }


    /**
     * Scan vCenter Server configuration desired state
     *
     * @param spec Specification for scanning vCenter for latest desired state 
     * @return The identifier of the task started in the background 
     * @throws com.vmware.vapi.std.errors.Error if there is an error during
     *         vCenter scan.
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the service is
     *         not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public String scanDesiredState_Task(com.vmware.appliance.vcenter.settings.v1.ConfigTypes.ScanSpec spec) {
        // The cast picks the InvocationConfig overload. Without it, null also fits the
        // AsyncCallback<String> parameter of the other two-argument overload.
        return scanDesiredState_Task(spec, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Scan vCenter Server configuration desired state
     *
     * @param spec Specification for scanning vCenter for latest desired state 
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     * @return The identifier of the task started in the background 
     * @throws com.vmware.vapi.std.errors.Error if there is an error during
     *         vCenter scan.
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the service is
     *         not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public String scanDesiredState_Task(com.vmware.appliance.vcenter.settings.v1.ConfigTypes.ScanSpec spec, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // The builder is bound to __scanDesiredStateInput. Note that the wire name uses
        // "scan_desired_state", not "scanDesiredState".
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__scanDesiredStateInput, converter);
        // "spec" carries the ScanSpec. It is the only input field of this operation.
        strBuilder.addStructField("spec", spec);

        // This uses the same task pattern as scan_Task. "scan_desired_state$task" is the wire
        // name, and the String result is a task identifier, not the scanned desired state.
        String result = (String) this.invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"scan_desired_state$task"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__scanDesiredStateInput, new com.vmware.vapi.bindings.type.StringType(),
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx);
        return result;
    }

    /**
     * Scan vCenter Server configuration desired state
     *
     * @param spec Specification for scanning vCenter for latest desired state 
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     */
    @Override
    public void scanDesiredState_Task(com.vmware.appliance.vcenter.settings.v1.ConfigTypes.ScanSpec spec, 
                        com.vmware.vapi.bindings.client.AsyncCallback<String> callback) {
        // This is the only three-argument scanDesiredState_Task, so the null ctx needs no cast.
        scanDesiredState_Task(spec, callback, null);
    }

    /**
     * Scan vCenter Server configuration desired state
     *
     * @param spec Specification for scanning vCenter for latest desired state 
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     */
    @Override
    public void scanDesiredState_Task(com.vmware.appliance.vcenter.settings.v1.ConfigTypes.ScanSpec spec, 
                        com.vmware.vapi.bindings.client.AsyncCallback<String> callback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__scanDesiredStateInput, converter);
        strBuilder.addStructField("spec", spec);

        // This mirrors the synchronous scanDesiredState_Task: same wire name, StringType output
        // and three-entry error list. The callback receives only the task identifier.
        this.invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"scan_desired_state$task"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__scanDesiredStateInput, new com.vmware.vapi.bindings.type.StringType(),
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx, callback);
    }


    /**
     * Check differences between the vcenter desired state(during a scan) vs the
     * new source vcenter state and generate a report. This should be called
     * before apply
     *
     * @param version Version of the new source VC
     * @return The identifier of the task started in the background
     * @throws com.vmware.vapi.std.errors.Error if there is an error checking
     *         source vcenter
     * @throws com.vmware.vapi.std.errors.NotFound if the VM on which activity
     *         to be performed is not found
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the service is
     *         not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public String check_Task(String version) {
        // The cast is needed for the same reason as in scan_Task: check_Task(String, null) would
        // be ambiguous between the InvocationConfig and callback overloads.
        return check_Task(version, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * Check differences between the vcenter desired state(during a scan) vs the
     * new source vcenter state and generate a report. This should be called
     * before apply
     *
     * @param version Version of the new source VC
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     * @return The identifier of the task started in the background
     * @throws com.vmware.vapi.std.errors.Error if there is an error checking
     *         source vcenter
     * @throws com.vmware.vapi.std.errors.NotFound if the VM on which activity
     *         to be performed is not found
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the service is
     *         not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public String check_Task(String version, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // The builder is bound to __checkInput. check_Task takes only a version and no spec.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__checkInput, converter);
        // "version" is the only input field of check$task.
        strBuilder.addStructField("version", version);

        // "check$task" returns a task identifier through StringType. The difference report is not
        // part of this return value.
        String result = (String) this.invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"check$task"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__checkInput, new com.vmware.vapi.bindings.type.StringType(),
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx);
        return result;
    }

    /**
     * Check differences between the vcenter desired state(during a scan) vs the
     * new source vcenter state and generate a report. This should be called
     * before apply
     *
     * @param version Version of the new source VC
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     */
    @Override
    public void check_Task(String version, 
                        com.vmware.vapi.bindings.client.AsyncCallback<String> callback) {
        // This is the only three-argument check_Task, so the null ctx binds without a cast.
        check_Task(version, callback, null);
    }

    /**
     * Check differences between the vcenter desired state(during a scan) vs the
     * new source vcenter state and generate a report. This should be called
     * before apply
     *
     * @param version Version of the new source VC
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     */
    @Override
    public void check_Task(String version, 
                        com.vmware.vapi.bindings.client.AsyncCallback<String> callback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__checkInput, converter);
        strBuilder.addStructField("version", version);

        // This mirrors the synchronous check_Task. The callback receives the task identifier, not
        // the report.
        this.invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"check$task"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__checkInput, new com.vmware.vapi.bindings.type.StringType(),
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx, callback);
    }


    /**
     * To Apply new changes to the desired state of the vcenter
     *
     * @param version Version of the new source VC
     * @param spec Specification for Apply to the new source VC
     * @return The identifier of the task started in the background
     * @throws com.vmware.vapi.std.errors.Error if there is an error during
     *         applying changes to source vcenter
     * @throws com.vmware.vapi.std.errors.NotFound if the VM on which activity
     *         to be performed is not found
     * @throws com.vmware.vapi.std.errors.NotAllowedInCurrentState if it is not
     *         allowable to apply the vCenter configuration as current state of
     *         vCenter does not permit it
     * @throws com.vmware.vapi.std.errors.InvalidArgument if invalid
     *         arguments are given for applying vCenter configuration.
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the service is
     *         not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public String apply_Task(String version, com.vmware.appliance.vcenter.settings.v1.ConfigTypes.ApplySpec spec) {
        // The cast picks the synchronous overload. A bare null would also match apply_Task(String,
        // ApplySpec, AsyncCallback<String>).
        return apply_Task(version, spec, (com.vmware.vapi.bindings.client.InvocationConfig) null);
    }

    /**
     * To Apply new changes to the desired state of the vcenter
     *
     * @param version Version of the new source VC
     * @param spec Specification for Apply to the new source VC
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     * @return The identifier of the task started in the background
     * @throws com.vmware.vapi.std.errors.Error if there is an error during
     *         applying changes to source vcenter
     * @throws com.vmware.vapi.std.errors.NotFound if the VM on which activity
     *         to be performed is not found
     * @throws com.vmware.vapi.std.errors.NotAllowedInCurrentState if it is not
     *         allowable to apply the vCenter configuration as current state of
     *         vCenter does not permit it
     * @throws com.vmware.vapi.std.errors.InvalidArgument if invalid
     *         arguments are given for applying vCenter configuration.
     * @throws com.vmware.vapi.std.errors.ServiceUnavailable if the service is
     *         not available
     * @throws com.vmware.vapi.std.errors.Unauthenticated if the user can not be
     *         authenticated
     */
    @Override
    public String apply_Task(String version, com.vmware.appliance.vcenter.settings.v1.ConfigTypes.ApplySpec spec, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // apply is the only operation with two input fields. Both go into the single struct
        // described by __applyInput.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__applyInput, converter);
        // "version" and "spec" must both be field names declared by __applyInput.
        strBuilder.addStructField("version", version);
        strBuilder.addStructField("spec", spec);

        // "apply$task" returns a task identifier through StringType. The outcome of the apply is
        // not carried in this String.
        String result = (String) this.invokeMethod(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"apply$task"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__applyInput, new com.vmware.vapi.bindings.type.StringType(),
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx);
        return result;
    }

    /**
     * To Apply new changes to the desired state of the vcenter
     *
     * @param version Version of the new source VC
     * @param spec Specification for Apply to the new source VC
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     */
    @Override
    public void apply_Task(String version, com.vmware.appliance.vcenter.settings.v1.ConfigTypes.ApplySpec spec, 
                        com.vmware.vapi.bindings.client.AsyncCallback<String> callback) {
        // This is the only four-argument apply_Task, so the null ctx binds without a cast.
        apply_Task(version, spec, callback, null);
    }

    /**
     * To Apply new changes to the desired state of the vcenter
     *
     * @param version Version of the new source VC
     * @param spec Specification for Apply to the new source VC
     * @param callback : Callback that will be called when the method
     *        execution is completed.
     * @param ctx Invocation context containing security context and locale
     *        of user; transaction configuration for this invocation; information 
     *        about how to invoke this operation; context for invocation.
     */
    @Override
    public void apply_Task(String version, com.vmware.appliance.vcenter.settings.v1.ConfigTypes.ApplySpec spec, 
                        com.vmware.vapi.bindings.client.AsyncCallback<String> callback, com.vmware.vapi.bindings.client.InvocationConfig ctx) {
        // The input is built exactly as in the synchronous apply_Task, with the same two fields.
        com.vmware.vapi.internal.bindings.StructValueBuilder strBuilder = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__applyInput, converter);
        strBuilder.addStructField("version", version);
        strBuilder.addStructField("spec", spec);

        // This mirrors the synchronous apply_Task, including its six-entry error list. The
        // callback receives the task identifier as a String.
        this.invokeMethodAsync(
            new com.vmware.vapi.core.MethodIdentifier(ifaceId,"apply$task"), 
            strBuilder, com.vmware.appliance.vcenter.settings.v1.ConfigDefinitions.__applyInput, new com.vmware.vapi.bindings.type.StringType(),
            java.util.Arrays.<Type>asList(new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;}
            },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;}
            }), 
            ctx, callback);
    }

}

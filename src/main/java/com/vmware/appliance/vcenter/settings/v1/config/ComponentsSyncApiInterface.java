package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.TypeConverter;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.internal.util.Validate;

import java.util.Arrays;

/**
 * 
 * @see ComponentsTypes
 */
public class ComponentsSyncApiInterface
    extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    // API Service providing the implementation of APIs in this interface
    private ComponentsSyncProvider impl;

    /**
     * 
     * definition for operation get
     */    
    
    private class GetApiMethod extends ApiMethodSkeleton {
        /**
         * Initialize the api method with identifier, input definition, output definition and
         * list of user defined errors. These details will be used during method
         * invocation to perform validations and type conversions.
         */
        public GetApiMethod() {
            // Same registration as the asynchronous interface: the same service ID, definitions
            // and four errors, with no task support.
            super(
            ComponentsSyncApiInterface.this.getIdentifier(), // service ID
            "get",  // operation ID
            ComponentsDefinitions.__getInput, // input definition
            ComponentsDefinitions.__getOutput, // output definition
            ComponentsSyncApiInterface.this.getTypeConverter(),
            Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
                },
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                }
                },
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                }
                },
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                }
                }
                ),
            MethodDefinition.TaskSupport.NONE
            );
        }

        @Override
        public void doInvoke(
            com.vmware.vapi.bindings.server.InvocationContext invocationContext,
            StructValue inValue,
            AsyncHandle<MethodResult> handle) {

        // Synchronous path: the provider's return value is converted with __getOutput within the
        // same call, using the invocation's execution context.
        try {
            handle.setResult(
            MethodResult.newResult(ComponentsSyncApiInterface.this.getTypeConverter().convertToVapi(
                ComponentsSyncApiInterface.this.impl.get(
                    invocationContext
                    ),
                    ComponentsDefinitions.__getOutput,
                    new TypeConverter.ConversionContext(invocationContext.getExecutionContext()))));
        } catch (RuntimeException e) {
            // Any RuntimeException from the provider or from the conversion becomes an error
            // result instead of escaping. Errors and other Throwables are not caught here.
            handle.setResult(
                MethodResult.newErrorResult(toErrorValue(
                            e, invocationContext.getExecutionContext())));
        }
        }
    }

    /**
     * Initialize the ApiInterface corresponding to the server skeleton.
     * The service provider implementation will be loaded using the default
     * provider loading mechanism
     */
    public ComponentsSyncApiInterface() {
        // A null class selects the default provider loading.
        this((Class<? extends ComponentsSyncProvider>)null);
    }

    /**
     * Initialize the ApiInterface corresponding to the server skeleton.
     * The service provider implementation will be loaded using the default
     * provider loading mechanism.
     *
     * @param loadUsing The class using which the provider implementation has to be
     *                  loaded.
     */
    public ComponentsSyncApiInterface(Class<? extends ComponentsSyncProvider> loadUsing) {
        // Uses the same implementation class name as ComponentsApiInterface, so for this cast to
        // succeed that class must implement ComponentsSyncProvider.
        this(
            (ComponentsSyncProvider)
            ApiInterfaceSkeleton.createImplInstance(
                loadUsing, 
                "com.vmware.appliance.vcenter.settings.v1.config.impl.ComponentsImpl",
                ComponentsSyncProvider.class)
        );
    }

    /**
     * Initialize the ApiInterface corresponding to the server skeleton.
     *
     * @param impl The ComponentsSyncProvider implementation.
     */
    public ComponentsSyncApiInterface(ComponentsSyncProvider impl) {
        this(impl, new TypeConverterImpl());
    }

    /**
     * Initialize the ApiInterface corresponding to the server skeleton
     * with custom converter.
     *
     * @param impl The ComponentsSyncProvider implementation.
     * @param typeConverter The TypeConverter to be used.
     */
    public ComponentsSyncApiInterface(ComponentsSyncProvider impl, TypeConverter typeConverter) {
        // Shares its service ID with ComponentsApiInterface; both expose the same get operation.
        super("com.vmware.appliance.vcenter.settings.v1.config.components", typeConverter);
        // A null provider is rejected before any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        
        // Register all methods to the api interface
         registerMethod(new GetApiMethod());
    }
}

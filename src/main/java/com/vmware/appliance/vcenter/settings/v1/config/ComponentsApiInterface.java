package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.TypeConverter;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;
import com.vmware.vapi.internal.util.Validate;

import java.util.Arrays;
import java.util.List;

/**
 * 
 * @see ComponentsTypes
 */
public class ComponentsApiInterface
    extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    // API Service providing the implementation of APIs in this interface
    private ComponentsProvider impl;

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
            // Registers "get" under this interface's service ID. It uses the shared input and
            // output definitions, lists the four standard errors the method may report, and has no
            // task support.
            super(
            ComponentsApiInterface.this.getIdentifier(), // service ID
            "get",  // operation ID
            ComponentsDefinitions.__getInput, // input definition
            ComponentsDefinitions.__getOutput, // output definition
            ComponentsApiInterface.this.getTypeConverter(),
            Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                // Each error type is wrapped in a TypeReference, so its StructType is read when
                // resolve() is called, not when this list is built.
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

        // Asynchronous path: doInvoke returns at once, and the provider completes the call through
        // the AsyncContext. That context converts the List of Info with __getOutput and reports to
        // handle. inValue is unused because get takes no input.
        ComponentsApiInterface.this.impl.get(
           new AsyncContextImpl<List<ComponentsTypes.Info>>(
                ComponentsApiInterface.this.getTypeConverter(),
                ComponentsDefinitions.__getOutput,
                invocationContext,
                handle,
                this)
        );
        }
    }

    /**
     * Initialize the ApiInterface corresponding to the server skeleton.
     * The service provider implementation will be loaded using the default
     * provider loading mechanism
     */
    public ComponentsApiInterface() {
        // A null class selects the default provider loading.
        this((Class<? extends ComponentsProvider>)null);
    }

    /**
     * Initialize the ApiInterface corresponding to the server skeleton.
     * The service provider implementation will be loaded using the default
     * provider loading mechanism.
     *
     * @param loadUsing The class using which the provider implementation has to be
     *                  loaded.
     */
    public ComponentsApiInterface(Class<? extends ComponentsProvider> loadUsing) {
        // Loads the provider by this fixed implementation class name and casts the result to
        // ComponentsProvider.
        this(
            (ComponentsProvider)
            ApiInterfaceSkeleton.createImplInstance(
                loadUsing, 
                "com.vmware.appliance.vcenter.settings.v1.config.impl.ComponentsImpl",
                ComponentsProvider.class)
        );
    }

    /**
     * Initialize the ApiInterface corresponding to the server skeleton.
     *
     * @param impl The ComponentsProvider implementation.
     */
    public ComponentsApiInterface(ComponentsProvider impl) {
        // Uses a default TypeConverterImpl when no converter is given.
        this(impl, new TypeConverterImpl());
    }

    /**
     * Initialize the ApiInterface corresponding to the server skeleton
     * with custom converter.
     *
     * @param impl The ComponentsProvider implementation.
     * @param typeConverter The TypeConverter to be used.
     */
    public ComponentsApiInterface(ComponentsProvider impl, TypeConverter typeConverter) {
        // Must stay equal to ComponentsTypes._VAPI_SERVICE_ID.
        super("com.vmware.appliance.vcenter.settings.v1.config.components", typeConverter);
        // A null provider is rejected before any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        
        // Register all methods to the api interface
         registerMethod(new GetApiMethod());
    }
}

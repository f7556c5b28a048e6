package com.vmware.appliance.networking;

import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

/**
 * Async server skeleton for "com.vmware.appliance.networking.no_proxy" with two methods, set and
 * get. The provider completes each reply through its AsyncContext.
 */
public class NoProxyApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    /**
     * Assigned once in the validating constructor and read only when a call is invoked.
     */
    private NoProxyProvider impl;
    /**
     * The {@code NoProxyApiInterface.SetApiMethod} class validates input and output
     * against {@link NoProxyDefinitions#__setInput} and {@link NoProxyDefinitions#__setOutput}
     * respectively.
     */
    private class SetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public SetApiMethod() {
            super(
                NoProxyApiInterface.this.getIdentifier(), 
                /*method_name=*/"set", 
                /*input_def=*/NoProxyDefinitions.
                    __setInput, 
                /*output_def=*/NoProxyDefinitions.
                    __setOutput, 
                /*type_converter=*/getTypeConverter(), 
                /*java.util.List<com.vmware.vapi.bindings.type.Type>*/java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        // Resolved lazily, when the error type is first requested.
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ), 
                /*task_support=*/MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
                             com.vmware.vapi.data.StructValue input, 
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // Fields are read by name from __setInput; "servers" must match the field name there.
            StructValueExtractor extr = new StructValueExtractor(input, NoProxyDefinitions.__setInput, getTypeConverter());
            // The cast to List<String> is unchecked. Because of erasure, a non-string element
            // would fail only when it is read, not here.
            final java.util.List<java.lang.String> servers =
                    (java.util.List<java.lang.String>)extr.valueForField("servers");

            // Typed Void because set returns no value. Success carries only the void result
            // defined by __setOutput.
            com.vmware.vapi.bindings.server.AsyncContext<Void> asyncContext =
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl<Void>(
                    getTypeConverter(), 
                    NoProxyDefinitions.__setOutput,
                    invocationContext, 
                    asyncHandle,
                    this);
            // Nothing here catches, so an exception thrown by impl.set propagates out of doInvoke.
            impl.set(
                servers,
                asyncContext);
        }
     }

    /**
     * The {@code NoProxyApiInterface.GetApiMethod} class validates input and output
     * against {@link NoProxyDefinitions#__getInput} and {@link NoProxyDefinitions#__getOutput}
     * respectively.
     */
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            super(
                NoProxyApiInterface.this.getIdentifier(), 
                /*method_name=*/"get", 
                /*input_def=*/NoProxyDefinitions.
                    __getInput, 
                /*output_def=*/NoProxyDefinitions.
                    __getOutput, 
                /*type_converter=*/getTypeConverter(), 
                /*java.util.List<com.vmware.vapi.bindings.type.Type>*/java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ), 
                /*task_support=*/MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Get takes no input fields, so no extractor is built.
         */
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
                             com.vmware.vapi.data.StructValue input, 
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {

            com.vmware.vapi.bindings.server.AsyncContext asyncContext =
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    getTypeConverter(), 
                    NoProxyDefinitions.__getOutput,
                    invocationContext, 
                    asyncHandle,
                    this);
            impl.get(
                asyncContext);
        }
     }

    /**
     * Creates an instance of the {@code NoProxyApiInterface.java} class
     * with the {@code com.vmware.appliance.networking.impl.NoProxyImpl} class
     * implementation of the {@code com.vmware.appliance.networking.NoProxyProvider}
     * interface.
     */
    public NoProxyApiInterface() {
        // The cast selects the Class overload; a bare null would not compile.
        this((Class<? extends NoProxyProvider>) null);
    }

    /**
     * Creates an instance of the {@code NoProxyApiInterface.java} class.
     *
     * @param implClass The implementation of the {@link NoProxyProvider}
     * interface. If {@code null}, the {@code com.vmware.appliance.networking.impl.NoProxyImpl}
     * class implementation of the {@code com.vmware.appliance.networking.NoProxyProvider}
     * interface will be used.
     */
    public NoProxyApiInterface(Class<? extends NoProxyProvider> implClass) {
        // A null implClass means the named default class is instantiated. That class must
        // implement NoProxyProvider.
        this(createImplInstance(implClass, "com.vmware.appliance.networking.impl.NoProxyImpl", NoProxyProvider.class));
    }

    /**
     * Creates an instance of the {@code NoProxyApiInterface.java} class.
     *
     * @param impl The implementation of the {@link NoProxyProvider}
     * interface; must not be {@code null}.
     */
    public NoProxyApiInterface(NoProxyProvider impl) {
        // The identifier must be set before registration, because each method constructor reads
        // it.
        super("com.vmware.appliance.networking.no_proxy");
        // A null provider throws IllegalArgumentException before any method is registered.
        org.apache.commons.lang.Validate.notNull(impl);

        this.impl = impl;
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());

    }

}

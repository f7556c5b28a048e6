/*
 * Exposes the com.vmware.appliance.networking.proxy service, whose five operations are test, set,
 * delete, list and get, and forwards each call to a ProxyProvider asynchronously. The main
 * constructor validates and stores the provider, then registers one method object per operation.
 * For each call, doInvoke extracts the operation's parameters from the input StructValue using its
 * input definition. It then builds an AsyncContextImpl typed to the operation's result
 * (TestResult, Void, a map of Config keyed by Protocol, or Config) and passes the arguments plus
 * that context to the matching provider method. No method sets a result itself, so completing each
 * call is left to the provider.
 */
package com.vmware.appliance.networking;

import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Map;

public class ProxyApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    /**
     * Read by all five method classes at invocation time and set only after the null check in the
     * main constructor.
     */
    private ProxyProvider impl;
    /**
     * The {@code ProxyApiInterface.TestApiMethod} class validates input and output
     * against {@link ProxyDefinitions#__testInput} and {@link ProxyDefinitions#__testOutput}
     * respectively.
     */
    private class TestApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public TestApiMethod() {
            // test declares only the generic error struct and TaskSupport.NONE, like every other
            // operation in this service.
            super(
                ProxyApiInterface.this.getIdentifier(), 
                /*method_name=*/"test", 
                /*input_def=*/ProxyDefinitions.
                    __testInput, 
                /*output_def=*/ProxyDefinitions.
                    __testOutput, 
                /*type_converter=*/getTypeConverter(), 
                /*java.util.List<com.vmware.vapi.bindings.type.Type>*/java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            // Kept behind a TypeReference, so the error struct is returned from
                            // resolve() instead of being stored in the list.
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ), 
                /*task_support=*/MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
                             com.vmware.vapi.data.StructValue input, 
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // All three fields are read according to __testInput, and the names host, protocol and
            // config must match that definition.
            StructValueExtractor extr = new StructValueExtractor(input, ProxyDefinitions.__testInput, getTypeConverter());
            // Each cast below throws ClassCastException if the extracted value has another type,
            // and that happens before the provider is called.
            final java.lang.String host =
                    (java.lang.String)extr.valueForField("host");
            final java.lang.String protocol =
                    (java.lang.String)extr.valueForField("protocol");
            // config arrives already converted to the ProxyTypes.Config binding type, so the
            // provider receives a typed structure, not a raw StructValue.
            final com.vmware.appliance.networking.ProxyTypes.Config config =
                    (com.vmware.appliance.networking.ProxyTypes.Config)extr.valueForField("config");

            // The context is parameterized with ProxyTypes.TestResult, which matches the
            // AsyncContext type that ProxyProvider.test expects, and it is bound to __testOutput.
            com.vmware.vapi.bindings.server.AsyncContext<ProxyTypes.TestResult> asyncContext =
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl<ProxyTypes.TestResult>(
                    getTypeConverter(), 
                    ProxyDefinitions.__testOutput,
                    invocationContext, 
                    asyncHandle,
                    this);
            // Arguments are passed in the order declared by ProxyProvider.test, with the context
            // last.
            impl.test(
                host,
                protocol,
                config,
                asyncContext);
        }
     }

    /**
     * The {@code ProxyApiInterface.SetApiMethod} class validates input and output
     * against {@link ProxyDefinitions#__setInput} and {@link ProxyDefinitions#__setOutput}
     * respectively.
     */
    private class SetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public SetApiMethod() {
            // Registered under the name set, with __setInput and __setOutput.
            super(
                ProxyApiInterface.this.getIdentifier(), 
                /*method_name=*/"set", 
                /*input_def=*/ProxyDefinitions.
                    __setInput, 
                /*output_def=*/ProxyDefinitions.
                    __setOutput, 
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

        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
                             com.vmware.vapi.data.StructValue input, 
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // set reads only protocol and config; the test operation's host field is not part of
            // this input.
            StructValueExtractor extr = new StructValueExtractor(input, ProxyDefinitions.__setInput, getTypeConverter());
            // protocol is handled as a plain String, although the list result is keyed by
            // ProxyTypes.Protocol.
            final java.lang.String protocol =
                    (java.lang.String)extr.valueForField("protocol");
            final com.vmware.appliance.networking.ProxyTypes.Config config =
                    (com.vmware.appliance.networking.ProxyTypes.Config)extr.valueForField("config");

            // A Void context fits set, which returns no value and only needs to report completion
            // or an error.
            com.vmware.vapi.bindings.server.AsyncContext<Void> asyncContext =
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl<Void>(
                    getTypeConverter(), 
                    ProxyDefinitions.__setOutput,
                    invocationContext, 
                    asyncHandle,
                    this);
            // The call returns without touching asyncHandle, so the reply comes only through the
            // context.
            impl.set(
                protocol,
                config,
                asyncContext);
        }
     }

    /**
     * The {@code ProxyApiInterface.DeleteApiMethod} class validates input and output
     * against {@link ProxyDefinitions#__deleteInput} and {@link ProxyDefinitions#__deleteOutput}
     * respectively.
     */
    private class DeleteApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public DeleteApiMethod() {
            // Registered under the name delete, with __deleteInput and __deleteOutput.
            super(
                ProxyApiInterface.this.getIdentifier(), 
                /*method_name=*/"delete", 
                /*input_def=*/ProxyDefinitions.
                    __deleteInput, 
                /*output_def=*/ProxyDefinitions.
                    __deleteOutput, 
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

        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
                             com.vmware.vapi.data.StructValue input, 
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(input, ProxyDefinitions.__deleteInput, getTypeConverter());
            // protocol is the only field delete needs to pick which configuration the provider
            // removes.
            final java.lang.String protocol =
                    (java.lang.String)extr.valueForField("protocol");

            // Also typed Void, bound this time to __deleteOutput.
            com.vmware.vapi.bindings.server.AsyncContext<Void> asyncContext =
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl<Void>(
                    getTypeConverter(), 
                    ProxyDefinitions.__deleteOutput,
                    invocationContext, 
                    asyncHandle,
                    this);
            // Forwards the protocol string and the context to the provider's delete method.
            impl.delete(
                protocol,
                asyncContext);
        }
     }

    /**
     * The {@code ProxyApiInterface.ListApiMethod} class validates input and output
     * against {@link ProxyDefinitions#__listInput} and {@link ProxyDefinitions#__listOutput}
     * respectively.
     */
    private class ListApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public ListApiMethod() {
            // list declares the generic error struct only.
            super(
                ProxyApiInterface.this.getIdentifier(), 
                /*method_name=*/"list", 
                /*input_def=*/ProxyDefinitions.
                    __listInput, 
                /*output_def=*/ProxyDefinitions.
                    __listOutput, 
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
         * The input struct goes unread because list takes no parameters.
         */
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
                             com.vmware.vapi.data.StructValue input, 
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {

            // The context's type argument, Map<ProxyTypes.Protocol, ProxyTypes.Config>, matches
            // what ProxyProvider.list takes, and __listOutput describes the converted result.
            com.vmware.vapi.bindings.server.AsyncContext<Map<ProxyTypes.Protocol, ProxyTypes.Config>> asyncContext =
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl<Map<ProxyTypes.Protocol, ProxyTypes.Config>>(
                    getTypeConverter(), 
                    ProxyDefinitions.__listOutput,
                    invocationContext, 
                    asyncHandle,
                    this);
            // Only the context is passed, so the provider decides which protocols show up in the
            // map.
            impl.list(
                asyncContext);
        }
     }

    /**
     * The {@code ProxyApiInterface.GetApiMethod} class validates input and output
     * against {@link ProxyDefinitions#__getInput} and {@link ProxyDefinitions#__getOutput}
     * respectively.
     */
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            // Registered under the name get, with __getInput and __getOutput.
            super(
                ProxyApiInterface.this.getIdentifier(), 
                /*method_name=*/"get", 
                /*input_def=*/ProxyDefinitions.
                    __getInput, 
                /*output_def=*/ProxyDefinitions.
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

        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
                             com.vmware.vapi.data.StructValue input, 
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(input, ProxyDefinitions.__getInput, getTypeConverter());
            // Extracted by the field name protocol, which must be defined in __getInput.
            final java.lang.String protocol =
                    (java.lang.String)extr.valueForField("protocol");

            // Typed to ProxyTypes.Config, so the provider returns a single configuration instead
            // of a map.
            com.vmware.vapi.bindings.server.AsyncContext<ProxyTypes.Config> asyncContext =
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl<ProxyTypes.Config>(
                    getTypeConverter(), 
                    ProxyDefinitions.__getOutput,
                    invocationContext, 
                    asyncHandle,
                    this);
            // Forwards the protocol and the context to the provider's get method.
            impl.get(
                protocol,
                asyncContext);
        }
     }

    /**
     * Creates an instance of the {@code ProxyApiInterface.java} class
     * with the {@code com.vmware.appliance.networking.impl.ProxyImpl} class
     * implementation of the {@code com.vmware.appliance.networking.ProxyProvider}
     * interface.
     */
    public ProxyApiInterface() {
        // Casting null selects the class-based constructor, which falls back to the implementation
        // class named there.
        this((Class<? extends ProxyProvider>) null);
    }

    /**
     * Creates an instance of the {@code ProxyApiInterface.java} class.
     *
     * @param implClass The implementation of the {@link ProxyProvider}
     * interface. If {@code null}, the {@code com.vmware.appliance.networking.impl.ProxyImpl}
     * class implementation of the {@code com.vmware.appliance.networking.ProxyProvider}
     * interface will be used.
     */
    public ProxyApiInterface(Class<? extends ProxyProvider> implClass) {
        // createImplInstance gets the requested class, the fallback class name and
        // ProxyProvider.class, and its result goes through the main constructor.
        this(createImplInstance(implClass, "com.vmware.appliance.networking.impl.ProxyImpl", ProxyProvider.class));
    }

    /**
     * Creates an instance of the {@code ProxyApiInterface.java} class.
     *
     * @param impl The implementation of the {@link ProxyProvider}
     * interface; must not be {@code null}.
     */
    public ProxyApiInterface(ProxyProvider impl) {
        super("com.vmware.appliance.networking.proxy");
        // Validate.notNull throws IllegalArgumentException on a null provider before the field is
        // assigned or any method is registered.
        org.apache.commons.lang.Validate.notNull(impl);

        this.impl = impl;
        // The five operations are registered in the order test, set, delete, list, get, and each
        // one is callable only because it is registered here.
        registerMethod(new TestApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new DeleteApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());

    }

}

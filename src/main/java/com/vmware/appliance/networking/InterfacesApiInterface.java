/*
 * Exposes the list and get operations of the com.vmware.appliance.networking.interfaces service
 * and hands each call to an InterfacesProvider without waiting for its answer. The main
 * constructor stores the provider and registers one method object per operation. On each call,
 * doInvoke unpacks any input fields, wraps the invocation context and async handle in an
 * AsyncContextImpl bound to the operation's output definition, and passes that context to the
 * provider, which must then complete the call.
 */
package com.vmware.appliance.networking;

import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

public class InterfacesApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    /**
     * Shared by both inner method classes and read on every invocation, so it has to be set before
     * any call can be served.
     */
    private InterfacesProvider impl;
    /**
     * The {@code InterfacesApiInterface.ListApiMethod} class validates input and output
     * against {@link InterfacesDefinitions#__listInput} and {@link InterfacesDefinitions#__listOutput}
     * respectively.
     */
    private class ListApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public ListApiMethod() {
            // Declares only the standard error struct as a possible failure, with
            // TaskSupport.NONE.
            super(
                InterfacesApiInterface.this.getIdentifier(), 
                /*method_name=*/"list", 
                /*input_def=*/InterfacesDefinitions.
                    __listInput, 
                /*output_def=*/InterfacesDefinitions.
                    __listOutput, 
                /*type_converter=*/getTypeConverter(), 
                /*java.util.List<com.vmware.vapi.bindings.type.Type>*/java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        // The error struct sits behind a TypeReference, so it comes from resolve()
                        // instead of being stored directly in the list.
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ), 
                /*task_support=*/MethodDefinition.TaskSupport.NONE);
        }

        /**
         * The input struct is never read because list takes no parameters; the provider gets only
         * the async context.
         */
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
                             com.vmware.vapi.data.StructValue input, 
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {

            // The context ties __listOutput, the caller's invocation context, the handle and this
            // method object together, so the provider can complete this particular call through
            // it.
            com.vmware.vapi.bindings.server.AsyncContext asyncContext =
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    getTypeConverter(), 
                    InterfacesDefinitions.__listOutput,
                    invocationContext, 
                    asyncHandle,
                    this);
            // Nothing is set on asyncHandle here, so the reply depends entirely on the provider
            // using the context.
            impl.list(
                asyncContext);
        }
     }

    /**
     * The {@code InterfacesApiInterface.GetApiMethod} class validates input and output
     * against {@link InterfacesDefinitions#__getInput} and {@link InterfacesDefinitions#__getOutput}
     * respectively.
     */
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            // get declares notFound ahead of the generic error struct, which makes it the only
            // operation here with two declared error types.
            super(
                InterfacesApiInterface.this.getIdentifier(), 
                /*method_name=*/"get", 
                /*input_def=*/InterfacesDefinitions.
                    __getInput, 
                /*output_def=*/InterfacesDefinitions.
                    __getOutput, 
                /*type_converter=*/getTypeConverter(), 
                /*java.util.List<com.vmware.vapi.bindings.type.Type>*/java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    },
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
            // Fields are read according to __getInput, so the name interface_name below must match
            // that definition.
            StructValueExtractor extr = new StructValueExtractor(input, InterfacesDefinitions.__getInput, getTypeConverter());
            // If the value is not a String, the cast throws ClassCastException before the provider
            // is reached.
            final java.lang.String interfaceName =
                    (java.lang.String)extr.valueForField("interface_name");

            com.vmware.vapi.bindings.server.AsyncContext asyncContext =
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    getTypeConverter(), 
                    InterfacesDefinitions.__getOutput,
                    invocationContext, 
                    asyncHandle,
                    this);
            impl.get(
                interfaceName,
                asyncContext);
        }
     }

    /**
     * Creates an instance of the {@code InterfacesApiInterface.java} class
     * with the {@code com.vmware.appliance.networking.impl.InterfacesImpl} class
     * implementation of the {@code com.vmware.appliance.networking.InterfacesProvider}
     * interface.
     */
    public InterfacesApiInterface() {
        // Casting null selects the class-based constructor, whose documented fallback is the
        // default implementation class.
        this((Class<? extends InterfacesProvider>) null);
    }

    /**
     * Creates an instance of the {@code InterfacesApiInterface.java} class.
     *
     * @param implClass The implementation of the {@link InterfacesProvider}
     * interface. If {@code null}, the {@code com.vmware.appliance.networking.impl.InterfacesImpl}
     * class implementation of the {@code com.vmware.appliance.networking.InterfacesProvider}
     * interface will be used.
     */
    public InterfacesApiInterface(Class<? extends InterfacesProvider> implClass) {
        // The instance created here still goes through the main constructor, so the same null
        // check applies to it.
        this(createImplInstance(implClass, "com.vmware.appliance.networking.impl.InterfacesImpl", InterfacesProvider.class));
    }

    /**
     * Creates an instance of the {@code InterfacesApiInterface.java} class.
     *
     * @param impl The implementation of the {@link InterfacesProvider}
     * interface; must not be {@code null}.
     */
    public InterfacesApiInterface(InterfacesProvider impl) {
        super("com.vmware.appliance.networking.interfaces");
        // Validate.notNull throws IllegalArgumentException on a null provider before the field is
        // set or any method is registered.
        org.apache.commons.lang.Validate.notNull(impl);

        this.impl = impl;
        // An operation is callable only if it is registered here, and the method objects take
        // their service identifier from this instance.
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());

    }

}

/*
 * Serves the same com.vmware.appliance.networking.interfaces identifier and InterfacesDefinitions
 * as the asynchronous variant, but through an InterfacesSyncProvider that returns its answer
 * directly. Each doInvoke extracts any input fields and calls the provider with the invocation
 * context. It then converts the returned object to a vAPI value against the operation's output
 * definition and sets that on the async handle. A RuntimeException thrown inside the try block is
 * turned into an error result on the same handle instead of propagating to the caller.
 */
package com.vmware.appliance.networking;

import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

public class InterfacesSyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    /**
     * Read by both inner method classes on every call and assigned in the main constructor after
     * the null check.
     */
    private InterfacesSyncProvider impl;
    /**
     * The {@code InterfacesSyncApiInterface.ListApiMethod} class validates input and output
     * against {@link InterfacesDefinitions#__listInput} and {@link InterfacesDefinitions#__listOutput}
     * respectively.
     */
    private class ListApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public ListApiMethod() {
            // list declares only the generic error struct and no task support, the same as the
            // asynchronous variant.
            super(
                InterfacesSyncApiInterface.this.getIdentifier(), 
                /*method_name=*/"list", 
                /*input_def=*/InterfacesDefinitions.
                    __listInput, 
                /*output_def=*/InterfacesDefinitions.
                    __listOutput, 
                /*type_converter=*/getTypeConverter(), 
                /*java.util.List<com.vmware.vapi.bindings.type.Type>*/java.util.Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            // Deferred behind a TypeReference, so the struct definition is
                            // returned from resolve() instead of being held directly.
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ), 
                /*task_support=*/MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
                             com.vmware.vapi.data.StructValue input, 
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {

            // The input struct is ignored because list takes no parameters.
            try {
                // The provider gets the raw invocation context and returns an untyped result, so
                // the type converter has to check its shape.
                Object result = impl.list(
                    invocationContext);
                // convertToVapi maps the Java result onto the __listOutput definition, and the
                // result is set on the handle only after that conversion succeeds.
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(result, 
                    InterfacesDefinitions.__listOutput)));
            } catch (RuntimeException err) {
                // A failure during the provider call or the conversion lands here, and
                // toErrorValue turns it into the error payload of the result.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(err)));
            }
        }
     }

    /**
     * The {@code InterfacesSyncApiInterface.GetApiMethod} class validates input and output
     * against {@link InterfacesDefinitions#__getInput} and {@link InterfacesDefinitions#__getOutput}
     * respectively.
     */
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            // For get, notFound is listed before the generic error struct.
            super(
                InterfacesSyncApiInterface.this.getIdentifier(), 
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
            // Fields are extracted according to __getInput, so interface_name has to match a field
            // defined there.
            StructValueExtractor extr = new StructValueExtractor(input, InterfacesDefinitions.__getInput, getTypeConverter());
            // The extraction and cast sit outside the try block, so a ClassCastException here is
            // not turned into an error result by this method.
            final java.lang.String interfaceName =
                    (java.lang.String)extr.valueForField("interface_name");

            try {
                Object result = impl.get(
                    interfaceName,
                    invocationContext);
                // The output is converted against __getOutput, not __listOutput, because each
                // operation has its own result shape.
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(result, 
                    InterfacesDefinitions.__getOutput)));
            } catch (RuntimeException err) {
                // Because only RuntimeException is caught, any other Throwable escapes doInvoke
                // without setting a result.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(err)));
            }
        }
     }

    /**
     * Creates an instance of the {@code InterfacesSyncApiInterface.java} class
     * with the {@code com.vmware.appliance.networking.impl.InterfacesImpl} class
     * implementation of the {@code com.vmware.appliance.networking.InterfacesSyncProvider}
     * interface.
     */
    public InterfacesSyncApiInterface() {
        // A null class selects the documented fallback implementation, whose class name is the one
        // the asynchronous variant also uses.
        this((Class<? extends InterfacesSyncProvider>) null);
    }

    /**
     * Creates an instance of the {@code InterfacesSyncApiInterface.java} class.
     *
     * @param implClass The implementation of the {@link InterfacesSyncProvider}
     * interface. If {@code null}, the {@code com.vmware.appliance.networking.impl.InterfacesImpl}
     * class implementation of the {@code com.vmware.appliance.networking.InterfacesSyncProvider}
     * interface will be used.
     */
    public InterfacesSyncApiInterface(Class<? extends InterfacesSyncProvider> implClass) {
        // createImplInstance is given InterfacesSyncProvider as the required type, so the instance
        // it creates must implement the synchronous interface.
        this(createImplInstance(implClass, "com.vmware.appliance.networking.impl.InterfacesImpl", InterfacesSyncProvider.class));
    }

    /**
     * Creates an instance of the {@code InterfacesSyncApiInterface.java} class.
     *
     * @param impl The implementation of the {@link InterfacesSyncProvider}
     * interface; must not be {@code null}.
     */
    public InterfacesSyncApiInterface(InterfacesSyncProvider impl) {
        super("com.vmware.appliance.networking.interfaces");
        // Rejects a null provider with IllegalArgumentException before anything is registered.
        org.apache.commons.lang.Validate.notNull(impl);

        this.impl = impl;
        // Both operations are registered under the identifier passed to super, which the method
        // constructors read through getIdentifier().
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());

    }

}

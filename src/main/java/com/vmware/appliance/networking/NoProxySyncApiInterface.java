package com.vmware.appliance.networking;

import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

/**
 * Synchronous counterpart of NoProxyApiInterface, with the same identifier. Provider results are
 * converted here, and runtime failures become error results.
 */
public class NoProxySyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    /**
     * Assigned once in the validating constructor and read only at invoke time.
     */
    private NoProxySyncProvider impl;
    /**
     * The {@code NoProxySyncApiInterface.SetApiMethod} class validates input and output
     * against {@link NoProxyDefinitions#__setInput} and {@link NoProxyDefinitions#__setOutput}
     * respectively.
     */
    private class SetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public SetApiMethod() {
            super(
                NoProxySyncApiInterface.this.getIdentifier(), 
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
            // Extraction happens before the try. A RuntimeException while reading "servers" leaves
            // doInvoke instead of becoming an error result.
            StructValueExtractor extr = new StructValueExtractor(input, NoProxyDefinitions.__setInput, getTypeConverter());
            // Unchecked cast: element types are not verified here because of erasure.
            final java.util.List<java.lang.String> servers =
                    (java.util.List<java.lang.String>)extr.valueForField("servers");

            // Only RuntimeException is caught; an Error escapes without a result being set on the
            // handle.
            try {
                impl.set(
                    servers,
                    invocationContext);
                // Set returns nothing, so success is reported as the shared VoidValue instance
                // rather than a converted object.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException err) {
                // The handle gets exactly one result, either the void value or this error value.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(err)));
            }
        }
     }

    /**
     * The {@code NoProxySyncApiInterface.GetApiMethod} class validates input and output
     * against {@link NoProxyDefinitions#__getInput} and {@link NoProxyDefinitions#__getOutput}
     * respectively.
     */
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {

        public GetApiMethod() {
            super(
                NoProxySyncApiInterface.this.getIdentifier(), 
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

        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
                             com.vmware.vapi.data.StructValue input, 
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // Get has no input, so the whole body, conversion included, is inside the try.
            try {
                Object result = impl.get(
                    invocationContext);
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(result, 
                    NoProxyDefinitions.__getOutput)));
            } catch (RuntimeException err) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(err)));
            }
        }
     }

    /**
     * Creates an instance of the {@code NoProxySyncApiInterface.java} class
     * with the {@code com.vmware.appliance.networking.impl.NoProxyImpl} class
     * implementation of the {@code com.vmware.appliance.networking.NoProxySyncProvider}
     * interface.
     */
    public NoProxySyncApiInterface() {
        // The cast selects the Class overload; a bare null would be ambiguous.
        this((Class<? extends NoProxySyncProvider>) null);
    }

    /**
     * Creates an instance of the {@code NoProxySyncApiInterface.java} class.
     *
     * @param implClass The implementation of the {@link NoProxySyncProvider}
     * interface. If {@code null}, the {@code com.vmware.appliance.networking.impl.NoProxyImpl}
     * class implementation of the {@code com.vmware.appliance.networking.NoProxySyncProvider}
     * interface will be used.
     */
    public NoProxySyncApiInterface(Class<? extends NoProxySyncProvider> implClass) {
        // Uses the same default class name as NoProxyApiInterface. A shared default must implement
        // both provider interfaces.
        this(createImplInstance(implClass, "com.vmware.appliance.networking.impl.NoProxyImpl", NoProxySyncProvider.class));
    }

    /**
     * Creates an instance of the {@code NoProxySyncApiInterface.java} class.
     *
     * @param impl The implementation of the {@link NoProxySyncProvider}
     * interface; must not be {@code null}.
     */
    public NoProxySyncApiInterface(NoProxySyncProvider impl) {
        // Same identifier as the async variant, set before the method constructors read it.
        super("com.vmware.appliance.networking.no_proxy");
        // A null provider throws IllegalArgumentException before registration.
        org.apache.commons.lang.Validate.notNull(impl);

        this.impl = impl;
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());

    }

}

/*
 * Exposes a provider's set and get operations as remote methods of the service identified as
 * com.vmware.appliance.access.shell. The constructor stores the provider and then registers one
 * method object per operation. Each method object declares its input, output and error types. When
 * invoked, it unpacks the incoming struct and calls the provider. No result is produced here: each
 * call gives the provider an AsyncContextImpl that wraps the caller's asyncHandle, so the reply
 * depends on what the provider does with that context.
 */
package com.vmware.appliance.access;

/**
 * Server-side skeleton dispatching calls to the interface <code>ShellProvider</code>.
 * 
 */
public class ShellApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    /**
     * Receives every dispatched call; assigned once in the constructor after a null check and
     * never reassigned.
     */
    private ShellProvider impl;

    /**
     * Reflective method object for the <code>set</code> method.
     * @see ShellProvider#set
     */
    private class SetApiMethod
                        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        /**
         * Describes set with this skeleton's identifier and converter, the set input and output
         * definitions, the standard error struct as its only declared error, and TaskSupport.NONE.
         */
        public SetApiMethod() {
            super(
                ShellApiInterface.this.getIdentifier(),
                "set",
                ShellDefinitions.__setInput,
                ShellDefinitions.__setOutput,
                ShellApiInterface.this.getTypeConverter(),
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        // Held in a TypeReference, so the error struct definition is read only
                        // when resolve is called, not when the list is built.
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * Converts the input struct to Java arguments and hands the call to the provider; this
         * method neither catches exceptions nor sets a result.
         */
        public void doInvoke(
            com.vmware.vapi.bindings.server.InvocationContext invocationContext,
            com.vmware.vapi.data.StructValue inStruct,
            com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle
        ) {
            // Reads fields of inStruct against the set input definition, using the same converter
            // the context later uses for output.
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = 
                new com.vmware.vapi.internal.bindings.StructValueExtractor(
                    inStruct,
                    ShellDefinitions.__setInput,
                    ShellApiInterface.this.getTypeConverter());
            // The cast relies on the extractor returning the binding type that the input
            // definition declares for the config field.
            ShellTypes.ShellConfig config = (
                ShellTypes.ShellConfig)extr.valueForField("config");
            // Passing the output definition and this method object lets the context turn what the
            // provider reports into a MethodResult on asyncHandle.
            ShellApiInterface.this.impl.set(
                    config,
                    new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                        ShellApiInterface.this.getTypeConverter(),
                        ShellDefinitions.__setOutput,
                        invocationContext,
                        asyncHandle,
                        this));
        }
    }

    /**
     * Reflective method object for the <code>get</code> method.
     * @see ShellProvider#get
     */
    private class GetApiMethod
                        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(
                ShellApiInterface.this.getIdentifier(),
                "get",
                ShellDefinitions.__getInput,
                ShellDefinitions.__getOutput,
                ShellApiInterface.this.getTypeConverter(),
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * get has no input fields, so inStruct is never read; only the output definition is needed
         * to build the context.
         */
        public void doInvoke(
            com.vmware.vapi.bindings.server.InvocationContext invocationContext,
            com.vmware.vapi.data.StructValue inStruct,
            com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle
        ) {
            ShellApiInterface.this.impl.get(
                    new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                        ShellApiInterface.this.getTypeConverter(),
                        ShellDefinitions.__getOutput,
                        invocationContext,
                        asyncHandle,
                        this));
        }
    }

    /**
     * The null is cast so that the Class overload is chosen rather than the ShellProvider one.
     */
    public ShellApiInterface() {
        this((Class<? extends ShellProvider>) null);
    }

    /**
     * Obtains the provider from createImplInstance, given the requested class, a fully qualified
     * implementation class name and the expected interface.
     */
    public ShellApiInterface(
            Class<? extends ShellProvider> implClass) {
        this(          createImplInstance(
                            implClass,
                            "com.vmware.appliance.access.impl.ShellImpl",
                            ShellProvider.class));
    }

    public ShellApiInterface(ShellProvider impl) {
        super("com.vmware.appliance.access.shell");
        // A null provider is rejected with IllegalArgumentException before any method is
        // registered.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // The method objects are inner instances whose constructors read this skeleton's
        // identifier and converter, so they are built only after super has run.
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}

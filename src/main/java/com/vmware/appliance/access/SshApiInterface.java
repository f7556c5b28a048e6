/*
 * Exposes a provider's set and get operations as remote methods of the service identified as
 * com.vmware.appliance.access.ssh. The constructor stores the provider and registers one method
 * object per operation, each declaring its input, output and error types. When invoked, set reads
 * a single enabled flag from the incoming struct, while get reads nothing. Both pass the provider
 * an AsyncContextImpl wrapping the caller's asyncHandle, so the reply depends on what the provider
 * does with that context rather than on this code.
 */
package com.vmware.appliance.access;

/**
 * Server-side skeleton dispatching calls to the interface <code>SshProvider</code>.
 * 
 */
public class SshApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    /**
     * Receives every dispatched call; assigned once in the constructor after a null check and
     * never reassigned.
     */
    private SshProvider impl;

    /**
     * Reflective method object for the <code>set</code> method.
     * @see SshProvider#set
     */
    private class SetApiMethod
                        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        /**
         * Describes set with the set input and output definitions, the standard error struct as
         * its only declared error, and TaskSupport.NONE.
         */
        public SetApiMethod() {
            super(
                SshApiInterface.this.getIdentifier(),
                "set",
                SshDefinitions.__setInput,
                SshDefinitions.__setOutput,
                SshApiInterface.this.getTypeConverter(),
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        // Deferred behind a TypeReference, so the error struct definition is read
                        // only when resolve is called.
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * Converts the input struct, then hands the call to the provider without catching
         * exceptions or setting a result.
         */
        public void doInvoke(
            com.vmware.vapi.bindings.server.InvocationContext invocationContext,
            com.vmware.vapi.data.StructValue inStruct,
            com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle
        ) {
            // Reads inStruct against the set input definition with the same converter later used
            // for the output.
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = 
                new com.vmware.vapi.internal.bindings.StructValueExtractor(
                    inStruct,
                    SshDefinitions.__setInput,
                    SshApiInterface.this.getTypeConverter());
            // The field is unboxed to a primitive, so a null value would throw
            // NullPointerException here, before the provider is reached.
            boolean enabled = ((Boolean)extr.valueForField("enabled")).booleanValue();
            // The output definition and this method object let the context convert what the
            // provider reports into a MethodResult on asyncHandle.
            SshApiInterface.this.impl.set(
                    enabled,
                    new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                        SshApiInterface.this.getTypeConverter(),
                        SshDefinitions.__setOutput,
                        invocationContext,
                        asyncHandle,
                        this));
        }
    }

    /**
     * Reflective method object for the <code>get</code> method.
     * @see SshProvider#get
     */
    private class GetApiMethod
                        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(
                SshApiInterface.this.getIdentifier(),
                "get",
                SshDefinitions.__getInput,
                SshDefinitions.__getOutput,
                SshApiInterface.this.getTypeConverter(),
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
         * get has no input fields, so inStruct is never read and only the context is passed.
         */
        public void doInvoke(
            com.vmware.vapi.bindings.server.InvocationContext invocationContext,
            com.vmware.vapi.data.StructValue inStruct,
            com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle
        ) {
            SshApiInterface.this.impl.get(
                    new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                        SshApiInterface.this.getTypeConverter(),
                        SshDefinitions.__getOutput,
                        invocationContext,
                        asyncHandle,
                        this));
        }
    }

    /**
     * The null is cast so that the Class overload is chosen rather than the SshProvider one.
     */
    public SshApiInterface() {
        this((Class<? extends SshProvider>) null);
    }

    public SshApiInterface(
            Class<? extends SshProvider> implClass) {
        // Obtains the provider from createImplInstance, given the requested class, a fully
        // qualified implementation class name and the expected interface.
        this(          createImplInstance(
                            implClass,
                            "com.vmware.appliance.access.impl.SshImpl",
                            SshProvider.class));
    }

    public SshApiInterface(SshProvider impl) {
        super("com.vmware.appliance.access.ssh");
        // A null provider is rejected with IllegalArgumentException before any method is
        // registered.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // The method objects are inner instances that read this skeleton's identifier and
        // converter when constructed, so they are created after super has run.
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}

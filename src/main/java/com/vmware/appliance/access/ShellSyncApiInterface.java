/*
 * Exposes a blocking provider's set and get operations as remote methods of the service identified
 * as com.vmware.appliance.access.shell. The constructor stores the provider and registers one
 * method object per operation. When invoked, each method object unpacks any input and calls the
 * provider on the calling thread. It then completes asyncHandle itself: with a void or converted
 * value on success, or with an error value built from a RuntimeException. The provider therefore
 * only returns or throws and never sees the handle.
 */
package com.vmware.appliance.access;

/**
 * Server-side skeleton dispatching calls to the interface <code>ShellSyncProvider</code>.
 * 
 */
public class ShellSyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    /**
     * Receives every dispatched call; assigned once in the constructor after a null check and
     * never reassigned.
     */
    private ShellSyncProvider impl;

    /**
     * Reflective method object for the <code>set</code> method.
     * @see ShellSyncProvider#set
     */
    private class SetApiMethod
                        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        /**
         * Declares set with the set input and output definitions, the standard error struct as its
         * single error type, and TaskSupport.NONE.
         */
        public SetApiMethod() {
            super(
                ShellSyncApiInterface.this.getIdentifier(),
                "set",
                ShellDefinitions.__setInput,
                ShellDefinitions.__setOutput,
                ShellSyncApiInterface.this.getTypeConverter(),
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        // Wrapped in a TypeReference so the error struct definition is read on
                        // resolve rather than at construction.
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * Unpacks the config field, calls the provider synchronously and sets exactly one result
         * on asyncHandle when the provider returns or throws a RuntimeException.
         */
        public void doInvoke(
            com.vmware.vapi.bindings.server.InvocationContext invocationContext,
            com.vmware.vapi.data.StructValue inStruct,
            com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle
        ) {
            // Interprets inStruct against the set input definition with this skeleton's converter.
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = 
                new com.vmware.vapi.internal.bindings.StructValueExtractor(
                    inStruct,
                    ShellDefinitions.__setInput,
                    ShellSyncApiInterface.this.getTypeConverter());
            // Extraction and the cast run before the try block, so only exceptions raised by the
            // provider call are turned into error results.
            ShellTypes.ShellConfig config = (
                ShellTypes.ShellConfig)extr.valueForField("config");
            try {
                // The invocation context is passed through unchanged; set returns nothing to
                // convert.
                ShellSyncApiInterface.this.impl.set(
                        config,
                        invocationContext);
                // With no output value, success is reported using the VoidValue instance.
                asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance()));
            } catch (java.lang.RuntimeException ex) {
                // toErrorValue from the skeleton turns the caught exception into a data error
                // value; Errors and other non-runtime throwables are not caught here.
                asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Reflective method object for the <code>get</code> method.
     * @see ShellSyncProvider#get
     */
    private class GetApiMethod
                        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(
                ShellSyncApiInterface.this.getIdentifier(),
                "get",
                ShellDefinitions.__getInput,
                ShellDefinitions.__getOutput,
                ShellSyncApiInterface.this.getTypeConverter(),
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
         * get takes no input, so inStruct is unused and the provider is called with only the
         * invocation context.
         */
        public void doInvoke(
            com.vmware.vapi.bindings.server.InvocationContext invocationContext,
            com.vmware.vapi.data.StructValue inStruct,
            com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle
        ) {
            try {
                // The provider's return value is converted against the get output definition
                // inside the try, so a RuntimeException from either the provider or the conversion
                // becomes an error result.
                asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newResult(ShellSyncApiInterface.this.getTypeConverter().convertToVapi(ShellSyncApiInterface.this.impl.get(
                        invocationContext),
                            ShellDefinitions.__getOutput)));
            } catch (java.lang.RuntimeException ex) {
                asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * The null is cast so that the Class overload is chosen rather than the ShellSyncProvider one.
     */
    public ShellSyncApiInterface() {
        this((Class<? extends ShellSyncProvider>) null);
    }

    /**
     * Obtains the provider from createImplInstance, given the requested class, a fully qualified
     * implementation class name and the expected interface.
     */
    public ShellSyncApiInterface(
            Class<? extends ShellSyncProvider> implClass) {
        this(          createImplInstance(
                            implClass,
                            "com.vmware.appliance.access.impl.ShellImpl",
                            ShellSyncProvider.class));
    }

    public ShellSyncApiInterface(ShellSyncProvider impl) {
        super("com.vmware.appliance.access.shell");
        // A null provider is rejected with IllegalArgumentException before any method is
        // registered.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // The method objects are inner instances that read this skeleton's identifier and
        // converter in their constructors, so they are built after super has run.
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}

/*
 * Exposes a blocking provider's set and get operations as remote methods of the service identified
 * as com.vmware.appliance.access.ssh. The constructor stores the provider and registers one method
 * object per operation. When invoked, set reads a single enabled flag, while get reads no input.
 * Each method object calls the provider on the calling thread and then completes asyncHandle
 * itself, with a void or converted value on success or with an error value built from a
 * RuntimeException. The provider only returns or throws and never sees the handle.
 */
package com.vmware.appliance.access;

/**
 * Server-side skeleton dispatching calls to the interface <code>SshSyncProvider</code>.
 * 
 */
public class SshSyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    /**
     * Receives every dispatched call; assigned once in the constructor after a null check and
     * never reassigned.
     */
    private SshSyncProvider impl;

    /**
     * Reflective method object for the <code>set</code> method.
     * @see SshSyncProvider#set
     */
    private class SetApiMethod
                        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        /**
         * Declares set with the set input and output definitions, the standard error struct as its
         * single error type, and TaskSupport.NONE.
         */
        public SetApiMethod() {
            super(
                SshSyncApiInterface.this.getIdentifier(),
                "set",
                SshDefinitions.__setInput,
                SshDefinitions.__setOutput,
                SshSyncApiInterface.this.getTypeConverter(),
                java.util.Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        // Held in a TypeReference so the error struct definition is read on
                        // resolve, not at construction.
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * Unboxes the enabled flag, calls the provider synchronously and sets exactly one result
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
                    SshDefinitions.__setInput,
                    SshSyncApiInterface.this.getTypeConverter());
            // Extraction and unboxing run before the try block; a null Boolean here throws
            // NullPointerException that is not turned into an error result.
            boolean enabled = ((Boolean)extr.valueForField("enabled")).booleanValue();
            try {
                SshSyncApiInterface.this.impl.set(
                        enabled,
                        invocationContext);
                // set has no output value, so success is reported using the VoidValue instance.
                asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance()));
            } catch (java.lang.RuntimeException ex) {
                // toErrorValue from the skeleton converts the caught exception into a data error
                // value; Errors and other non-runtime throwables are not caught.
                asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Reflective method object for the <code>get</code> method.
     * @see SshSyncProvider#get
     */
    private class GetApiMethod
                        extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(
                SshSyncApiInterface.this.getIdentifier(),
                "get",
                SshDefinitions.__getInput,
                SshDefinitions.__getOutput,
                SshSyncApiInterface.this.getTypeConverter(),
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
         * inStruct is unused because get has no input; only the invocation context reaches the
         * provider.
         */
        public void doInvoke(
            com.vmware.vapi.bindings.server.InvocationContext invocationContext,
            com.vmware.vapi.data.StructValue inStruct,
            com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle
        ) {
            try {
                // Conversion against the get output definition happens inside the try, so a
                // RuntimeException from the provider or from the conversion is reported as an
                // error result.
                asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newResult(SshSyncApiInterface.this.getTypeConverter().convertToVapi(SshSyncApiInterface.this.impl.get(
                        invocationContext),
                            SshDefinitions.__getOutput)));
            } catch (java.lang.RuntimeException ex) {
                asyncHandle.setResult(
                    com.vmware.vapi.core.MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * The null is cast so that the Class overload is chosen rather than the SshSyncProvider one.
     */
    public SshSyncApiInterface() {
        this((Class<? extends SshSyncProvider>) null);
    }

    public SshSyncApiInterface(
            Class<? extends SshSyncProvider> implClass) {
        // Obtains the provider from createImplInstance, given the requested class, a fully
        // qualified implementation class name and the expected interface.
        this(          createImplInstance(
                            implClass,
                            "com.vmware.appliance.access.impl.SshImpl",
                            SshSyncProvider.class));
    }

    public SshSyncApiInterface(SshSyncProvider impl) {
        super("com.vmware.appliance.access.ssh");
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

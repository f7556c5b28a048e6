/*
 * Exposes the same four shutdown operations under com.vmware.appliance.shutdown as the
 * asynchronous interface, but backed by a ShutdownSyncProvider whose calls return directly. Each
 * registered method extracts its input fields, calls the provider with the raw InvocationContext,
 * and sets the AsyncHandle result itself. For cancel, poweroff and reboot that result is a void
 * value; for get it is the converted provider return value. RuntimeExceptions thrown inside each
 * try are caught and turned into an error result through toErrorValue rather than propagating. The
 * fallback implementation class name matches the asynchronous interface's, so the same name is
 * passed for both provider interfaces.
 */
package com.vmware.appliance;

import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Shutdown API.
 * 
 */
public class ShutdownSyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    /**
     * Synchronous provider read by every doInvoke; assigned once in the constructor after the null
     * check.
     */
    private ShutdownSyncProvider impl;

    private class CancelApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public CancelApiMethod() {
            super(
                ShutdownSyncApiInterface.this.getIdentifier(),
                "cancel",
                ShutdownDefinitions.__cancelInput,
                ShutdownDefinitions.__cancelOutput,
                ShutdownSyncApiInterface.this.getTypeConverter(),
                Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        @Override()
        public void doInvoke(final com.vmware.vapi.bindings.server.InvocationContext invocationContext, com.vmware.vapi.data.StructValue inStruct, com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // The success result is set only after the provider call returns. If the provider
            // throws a RuntimeException, control jumps to the catch and the void result is
            // skipped.
            try {
                ShutdownSyncApiInterface.this.impl.cancel(invocationContext);
                // cancel has no return value, so success is reported with the shared VoidValue
                // instance.
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                // toErrorValue turns the exception into a vAPI error value typed as the bindings
                // Error. Throwables that are not RuntimeException, such as Error, are not caught
                // here.
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newErrorResult(this.<com.vmware.vapi.bindings.error.Error>toErrorValue(ex)));
            }

        }
    }

    private class PoweroffApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public PoweroffApiMethod() {
            super(
                ShutdownSyncApiInterface.this.getIdentifier(),
                "poweroff",
                ShutdownDefinitions.__poweroffInput,
                ShutdownDefinitions.__poweroffOutput,
                ShutdownSyncApiInterface.this.getTypeConverter(),
                Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        @Override()
        public void doInvoke(final com.vmware.vapi.bindings.server.InvocationContext invocationContext, com.vmware.vapi.data.StructValue inStruct, com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // Field extraction and unboxing run before the try. A failure there, for example a
            // null delay being unboxed into long, propagates out of doInvoke instead of becoming
            // an error result.
            final StructValueExtractor extr = new StructValueExtractor(inStruct, ShutdownDefinitions.__poweroffInput, ShutdownSyncApiInterface.this.getTypeConverter());
            final long delay = (Long) (extr.valueForField("delay"));
            final String reason = (String) (extr.valueForField("reason"));
            try {
                // The provider receives the InvocationContext directly and no AsyncContext is
                // built, so the outcome depends on whether this call returns or throws.
                ShutdownSyncApiInterface.this.impl.poweroff(
                    delay,
                    reason,
                    invocationContext);
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newErrorResult(this.<com.vmware.vapi.bindings.error.Error>toErrorValue(ex)));
            }

        }
    }

    private class RebootApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public RebootApiMethod() {
            super(
                ShutdownSyncApiInterface.this.getIdentifier(),
                "reboot",
                ShutdownDefinitions.__rebootInput,
                ShutdownDefinitions.__rebootOutput,
                ShutdownSyncApiInterface.this.getTypeConverter(),
                Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        @Override()
        public void doInvoke(final com.vmware.vapi.bindings.server.InvocationContext invocationContext, com.vmware.vapi.data.StructValue inStruct, com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // Same extraction as poweroff, but against the reboot input definition, where the
            // field names delay and reason are looked up.
            final StructValueExtractor extr = new StructValueExtractor(inStruct, ShutdownDefinitions.__rebootInput, ShutdownSyncApiInterface.this.getTypeConverter());
            final long delay = (Long) (extr.valueForField("delay"));
            final String reason = (String) (extr.valueForField("reason"));
            try {
                ShutdownSyncApiInterface.this.impl.reboot(
                    delay,
                    reason,
                    invocationContext);
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newErrorResult(this.<com.vmware.vapi.bindings.error.Error>toErrorValue(ex)));
            }

        }
    }

    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(
                ShutdownSyncApiInterface.this.getIdentifier(),
                "get",
                ShutdownDefinitions.__getInput,
                ShutdownDefinitions.__getOutput,
                ShutdownSyncApiInterface.this.getTypeConverter(),
                Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        @Override()
        public void doInvoke(final com.vmware.vapi.bindings.server.InvocationContext invocationContext, com.vmware.vapi.data.StructValue inStruct, com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            try {
                // The provider's return value is converted to a vAPI data value using the get
                // output type before being wrapped in a success result. A RuntimeException from
                // either the provider or the conversion lands in the catch below.
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newResult(ShutdownSyncApiInterface.this.getTypeConverter().convertToVapi(ShutdownSyncApiInterface.this.impl.get(invocationContext), ShutdownDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newErrorResult(this.<com.vmware.vapi.bindings.error.Error>toErrorValue(ex)));
            }

        }
    }

    /**
     * Delegates with a null class, leaving the choice of provider to createImplInstance, which
     * also receives a fallback class name.
     */
    public ShutdownSyncApiInterface() {
        this((Class<? extends ShutdownSyncProvider>) null);
    }

    public ShutdownSyncApiInterface(Class<? extends ShutdownSyncProvider> implClass) {
        // The provider interface passed is ShutdownSyncProvider, so the instance produced is typed
        // as the synchronous interface.
        this(com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton.<ShutdownSyncProvider>createImplInstance(implClass, "com.vmware.appliance.impl.ShutdownImpl", ShutdownSyncProvider.class));
    }

    public ShutdownSyncApiInterface(ShutdownSyncProvider impl) {
        // Uses the same identifier as ShutdownApiInterface; the two classes register the same
        // method names and definitions and differ only in how they call providers.
        super("com.vmware.appliance.shutdown");
        Validate.notNull(impl);
        this.impl = impl;
        // The method objects are built after super has run because their constructors read
        // getIdentifier and getTypeConverter. impl is assigned first, so it is already set when
        // the methods are registered.
        registerMethod(new ShutdownSyncApiInterface.CancelApiMethod());
        registerMethod(new ShutdownSyncApiInterface.PoweroffApiMethod());
        registerMethod(new ShutdownSyncApiInterface.RebootApiMethod());
        registerMethod(new ShutdownSyncApiInterface.GetApiMethod());

    }

}

/*
 * Exposes set and get under com.vmware.appliance.timesync, like TimesyncApiInterface, but calls a
 * TimesyncSyncProvider directly and completes the AsyncHandle itself. set extracts the
 * TimeSyncMode, calls the provider and reports a void result. get converts the provider's return
 * value using the get output type. RuntimeExceptions raised inside each try are caught and
 * reported as error results via toErrorValue, while input extraction for set runs before its try.
 */
package com.vmware.appliance;

import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Time sync API.
 * 
 */
public class TimesyncSyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    private TimesyncSyncProvider impl;

    private class SetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public SetApiMethod() {
            super(
                TimesyncSyncApiInterface.this.getIdentifier(),
                "set",
                TimesyncDefinitions.__setInput,
                TimesyncDefinitions.__setOutput,
                TimesyncSyncApiInterface.this.getTypeConverter(),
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
            // Extraction runs outside the try, so a failure while reading mode propagates out of
            // doInvoke rather than being reported as an error result.
            final StructValueExtractor extr = new StructValueExtractor(inStruct, TimesyncDefinitions.__setInput, TimesyncSyncApiInterface.this.getTypeConverter());
            final TimesyncTypes.TimeSyncMode mode = (TimesyncTypes.TimeSyncMode) (extr.valueForField("mode"));
            try {
                // The raw InvocationContext goes to the provider; success means this call returned
                // without a RuntimeException.
                TimesyncSyncApiInterface.this.impl.set(
                    mode,
                    invocationContext);
                // set has no return value, so success is reported with the shared VoidValue
                // instance; this line is skipped if the provider threw.
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                // The exception is converted to an error value typed as the bindings Error; other
                // Throwables are not caught here.
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newErrorResult(this.<com.vmware.vapi.bindings.error.Error>toErrorValue(ex)));
            }

        }
    }

    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(
                TimesyncSyncApiInterface.this.getIdentifier(),
                "get",
                TimesyncDefinitions.__getInput,
                TimesyncDefinitions.__getOutput,
                TimesyncSyncApiInterface.this.getTypeConverter(),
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
                // The provider result is converted with the get output type inside the try. A
                // RuntimeException from either the provider or the conversion is therefore
                // reported as an error result rather than thrown.
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newResult(TimesyncSyncApiInterface.this.getTypeConverter().convertToVapi(TimesyncSyncApiInterface.this.impl.get(invocationContext), TimesyncDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newErrorResult(this.<com.vmware.vapi.bindings.error.Error>toErrorValue(ex)));
            }

        }
    }

    public TimesyncSyncApiInterface() {
        this((Class<? extends TimesyncSyncProvider>) null);
    }

    public TimesyncSyncApiInterface(Class<? extends TimesyncSyncProvider> implClass) {
        // The synchronous provider interface is passed with the same fallback class name as the
        // asynchronous interface uses.
        this(com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton.<TimesyncSyncProvider>createImplInstance(implClass, "com.vmware.appliance.impl.TimesyncImpl", TimesyncSyncProvider.class));
    }

    /**
     * The other constructors chain to this one. super must run first so that the method classes
     * can read the identifier and type converter when they are built.
     */
    public TimesyncSyncApiInterface(TimesyncSyncProvider impl) {
        super("com.vmware.appliance.timesync");
        // A null provider makes Validate.notNull throw IllegalArgumentException, so no methods get
        // registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new TimesyncSyncApiInterface.SetApiMethod());
        registerMethod(new TimesyncSyncApiInterface.GetApiMethod());

    }

}

/*
 * Exposes the time sync operations set and get under com.vmware.appliance.timesync, forwarding
 * each call to a TimesyncProvider in asynchronous style. The constructor stores the provider and
 * registers the two method classes. Both take their input and output types from
 * TimesyncDefinitions and declare the standard error struct as their only error type. set unpacks
 * a TimeSyncMode from the input struct, and both methods hand the provider an AsyncContextImpl
 * wrapping the caller's AsyncHandle, so doInvoke never sets the result itself.
 */
package com.vmware.appliance;

import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Time sync API.
 * 
 */
public class TimesyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    /**
     * Provider shared by both method classes; assigned once in the constructor after the null
     * check.
     */
    private TimesyncProvider impl;

    private class SetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public SetApiMethod() {
            super(
                TimesyncApiInterface.this.getIdentifier(),
                "set",
                TimesyncDefinitions.__setInput,
                TimesyncDefinitions.__setOutput,
                TimesyncApiInterface.this.getTypeConverter(),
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
            // The mode field is looked up in the set input definition. The extractor is given the
            // outer type converter, and the cast below expects a TimeSyncMode binding object back.
            final StructValueExtractor extr = new StructValueExtractor(inStruct, TimesyncDefinitions.__setInput, TimesyncApiInterface.this.getTypeConverter());
            // This is a reference cast with no unboxing, so a null mode passes through to the
            // provider unchanged rather than failing here.
            final TimesyncTypes.TimeSyncMode mode = (TimesyncTypes.TimeSyncMode) (extr.valueForField("mode"));
            // The set output type is packed into the context, and the caller's AsyncHandle is
            // carried inside it; what the provider does with the context decides when the reply is
            // sent.
            TimesyncApiInterface.this.impl.set(
                mode,
                (com.vmware.vapi.bindings.server.AsyncContext) new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    TimesyncApiInterface.this.getTypeConverter(),
                    TimesyncDefinitions.__setOutput,
                    invocationContext,
                    asyncHandle,
                    this));
        }
    }

    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(
                TimesyncApiInterface.this.getIdentifier(),
                "get",
                TimesyncDefinitions.__getInput,
                TimesyncDefinitions.__getOutput,
                TimesyncApiInterface.this.getTypeConverter(),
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
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, com.vmware.vapi.data.StructValue inStruct, com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // get reads nothing from the input struct; the context carries the get output type for
            // the provider's answer.
            TimesyncApiInterface.this.impl.get(
                (com.vmware.vapi.bindings.server.AsyncContext) new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    TimesyncApiInterface.this.getTypeConverter(),
                    TimesyncDefinitions.__getOutput,
                    invocationContext,
                    asyncHandle,
                    this));
        }
    }

    /**
     * Delegates with a null implementation class, leaving the choice to createImplInstance, which
     * also receives the fallback class name.
     */
    public TimesyncApiInterface() {
        this((Class<? extends TimesyncProvider>) null);
    }

    public TimesyncApiInterface(Class<? extends TimesyncProvider> implClass) {
        this(com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton.<TimesyncProvider>createImplInstance(implClass, "com.vmware.appliance.impl.TimesyncImpl", TimesyncProvider.class));
    }

    public TimesyncApiInterface(TimesyncProvider impl) {
        super("com.vmware.appliance.timesync");
        // Validate.notNull throws IllegalArgumentException on a null provider before any method is
        // registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new TimesyncApiInterface.SetApiMethod());
        registerMethod(new TimesyncApiInterface.GetApiMethod());

    }

}

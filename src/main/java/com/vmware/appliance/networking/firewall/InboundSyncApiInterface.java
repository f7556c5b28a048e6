/*
 * Serves the same inbound firewall set and get operations, under the same service identifier as
 * the asynchronous skeleton, for providers that return directly instead of completing a context.
 * Each nested method unpacks the request and calls the InboundSyncProvider in impl on the calling
 * thread. It then writes to the handle either the converted return value, a void value, or an
 * error value that toErrorValue builds from a RuntimeException. The constructor must store the
 * provider before registering the methods that read it.
 */
package com.vmware.appliance.networking.firewall;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Server-side skeleton that dispatches the set and get operations to an
 * {@link InboundSyncProvider} and reports results or errors synchronously.
 */
public class InboundSyncApiInterface extends ApiInterfaceSkeleton {
    /**
     * Provider called synchronously by both operations; assigned once in the constructor and
     * non-null after validation.
     */
    private InboundSyncProvider impl;

    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            // Declares set with the standard error struct as its sole error type and no task
            // support, matching the asynchronous skeleton's declaration.
            super(InboundSyncApiInterface.this.getIdentifier(), "set", InboundDefinitions.__setInput, InboundDefinitions.__setOutput,
                    InboundSyncApiInterface.this.getTypeConverter(), Arrays.asList(                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            } ), MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext, StructValue in,
                AsyncHandle<MethodResult> handle) {
                StructValueExtractor extr = new StructValueExtractor(in, InboundDefinitions.__setInput, getTypeConverter());
                // Extraction happens before the try block, so only exceptions from the provider
                // call and the result step are turned into error results by this method.
                java.util.List<InboundTypes.Rule> rules = (java.util.List<InboundTypes.Rule>) extr.valueForField("rules");
                try {
                    // The invocation context is passed straight through, and the void success
                    // result is sent only after set returns normally.
                    impl.set(rules, invocationContext);
                    handle.setResult(MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance()));
                } catch (RuntimeException e) {
                    // A RuntimeException thrown by the provider is mapped to an error value by
                    // toErrorValue and delivered on the handle instead of propagating out of
                    // doInvoke.
                    handle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
                }
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(InboundSyncApiInterface.this.getIdentifier(), "get", InboundDefinitions.__getInput, InboundDefinitions.__getOutput,
                    InboundSyncApiInterface.this.getTypeConverter(), Arrays.asList(                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            } ), MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext, StructValue in,
                AsyncHandle<MethodResult> handle) {
                try {
                    // The provider's rule list is converted to a vAPI data value against
                    // __getOutput; a RuntimeException from either the provider or the conversion
                    // is caught below.
                    handle.setResult(MethodResult.newResult(getTypeConverter()
                                .convertToVapi(impl.get(invocationContext), InboundDefinitions.__getOutput)));
                } catch (RuntimeException e) {
                    handle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
                }
        }
    }


    /**
     * Create Interface using a default provider implementation class.
     */
    public InboundSyncApiInterface() {
        // The cast picks the Class overload; without it a bare null would be ambiguous between the
        // two one-argument constructors.
        this((Class<? extends InboundSyncProvider>)null);
    }

    /**
     * Create Interface using an specific provider implementation class.
     *
     * @param implClass Class that implements the interface.
     */
    public InboundSyncApiInterface(Class<? extends InboundSyncProvider> implClass) {
        // createImplInstance is given the class, the default implementation class name and
        // InboundSyncProvider as the required type.
        this(createImplInstance(implClass, "com.vmware.appliance.networking.firewall.impl.InboundImpl", InboundSyncProvider.class));
    }

    /**
     * Create Interface using an specific provider instance.
     *
     * @param impl Instance that implements the interface.
     */
    public InboundSyncApiInterface(InboundSyncProvider impl) {
        super("com.vmware.appliance.networking.firewall.inbound");
        // Rejects a null provider with IllegalArgumentException before any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}

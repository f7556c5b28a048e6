/*
 * Exposes a synchronous FeatureStateSyncProvider as the server side of the feature_state
 * interface. The constructors resolve a provider, store it in impl and register a single
 * GetApiMethod. On each request that skeleton pulls the features list out of the incoming struct,
 * calls impl.get on the invoking thread, converts the returned map with the __getOutput definition
 * and sets either that value or an error result on the async handle.
 */
package com.vmware.vcenter.system_config;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;

import java.util.Arrays;
import java.util.List;

/**
 * Server side skeleton for querying the current state of features.
 */
public class FeatureStateSyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {
    /**
     * Set by the provider constructor before the method is registered, then read by GetApiMethod
     * on every request.
     */
    private FeatureStateSyncProvider impl;

    /**
     * Handles invocation of 'get' method on {@link FeatureStateSyncApiInterface} interface.
     *
     * @see FeatureStateSyncProvider#get(List, com.vmware.vapi.bindings.server.InvocationContext) 
     */
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(FeatureStateSyncApiInterface.this.getIdentifier(),
                    "get",
                    FeatureStateDefinitions.__getInput,
                    FeatureStateDefinitions.__getOutput,
                    FeatureStateSyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[] {new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                        // Each declared error type is wrapped in a TypeReference,
                                        // so its struct definition is looked up when resolve() is
                                        // called rather than when this skeleton is built.
                                        @Override
                                        public com.vmware.vapi.bindings.type.StructType resolve() {
                                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                                        }
                                        },new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                        @Override
                                        public com.vmware.vapi.bindings.type.StructType resolve() {
                                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                                        }
                                        }}));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void doInvoke(InvocationContext invocationContext,
                              StructValue inStruct,
                              com.vmware.vapi.core.AsyncHandle<MethodResult> asyncHandle) {
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = 
                new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct, FeatureStateDefinitions.__getInput, FeatureStateSyncApiInterface.this.getTypeConverter());
            com.vmware.vapi.core.MethodResult result;
            // The extractor returns an untyped value, and erasure means this cast to List<String>
            // cannot be checked, hence the unchecked suppression on doInvoke.
            java.util.List<String> features = (List<String>) extr.valueForField("features");
            // Only RuntimeException is turned into an error result, and the field extraction above
            // sits outside this try.
            try {
                result = MethodResult.newResult(FeatureStateSyncApiInterface.this.getTypeConverter().convertToVapi(
                                impl.get(features, invocationContext), FeatureStateDefinitions.__getOutput));
                // The map is converted with __getOutput before wrapping, so a RuntimeException
                // raised during conversion also lands in the handler below.
                asyncHandle.setResult(result);
            } catch(RuntimeException ex) {
                result = com.vmware.vapi.core.MethodResult.newErrorResult(toErrorValue(ex));
                asyncHandle.setResult(result);
            }
        }
    }

    /**
     * @see FeatureStateSyncApiInterface#FeatureStateSyncApiInterface(Class)
     */
    public FeatureStateSyncApiInterface() {
        this((Class<? extends FeatureStateSyncProvider>) null);
    }

    /**
     * Creates the interface implementation instance from the given class, or
     * from a pre-defined default class name.
     *
     * @param implClass Concrete interface implementation class. If it is
     * <code>null</code> default implementation will be used.
     */
    public FeatureStateSyncApiInterface(Class<? extends FeatureStateSyncProvider> implClass) {
        // The no-arg constructor arrives here with null, and the instance produced is then checked
        // and stored by the constructor below.
        this((FeatureStateSyncProvider) createImplInstance(implClass, "com.vmware.vcenter.system_config.impl.FeatureStateImpl", FeatureStateSyncProvider.class));
    }

    /**
     * Constructs an instance with the given implementation.
     *
     * @param impl The concrete implementation of this interface.
     */
    public FeatureStateSyncApiInterface(FeatureStateSyncProvider impl) {
        // This is the same identifier FeatureStateStub passes on the client, and GetApiMethod
        // registers under the same "get" name the stub invokes.
        super("com.vmware.vcenter.system_config.feature_state");
        // Apache Commons Lang throws IllegalArgumentException for a null provider, so no skeleton
        // is built without one.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;

        // GetApiMethod's constructor reads getIdentifier() and getTypeConverter() from this
        // instance, so it is created only after super(...) has run.
        registerMethod(new GetApiMethod());
    }
}

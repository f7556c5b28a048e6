/*
 * Exposes an asynchronous feature state provider as the service
 * com.vmware.vcenter.system_config.feature_state, with a single get operation. The get skeleton
 * declares the generic error and unauthenticated as possible errors. On each call it extracts the
 * features list from the incoming struct. It passes that list to the provider with an
 * AsyncContextImpl bound to __getOutput, a map from feature name to Status, through which the
 * provider completes the call.
 */
package com.vmware.vcenter.system_config;

import java.util.Arrays;

// Dispatch core responsible for unmarshalling of
// request and marshalling of response data.
public class FeatureStateApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(FeatureStateApiInterface.this.getIdentifier(),
            "get",
            FeatureStateDefinitions.__getInput,
            FeatureStateDefinitions.__getOutput,
            FeatureStateApiInterface.this.getTypeConverter(),
            Arrays.asList(
            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                // The generic error struct is declared here in place of specific error kinds, next
                // to unauthenticated.
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            },
            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                }
            }));
        }
        @Override
        public void doInvoke(
        com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
        com.vmware.vapi.data.StructValue inStruct, 
        com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct, FeatureStateDefinitions.__getInput, FeatureStateApiInterface.this.getTypeConverter());
            // The unchecked cast relies on __getInput typing features as an optional list of
            // strings, so the list may be absent when the caller omits it.
            java.util.List<String> features = (java.util.List<String>) extr.valueForField("features");
            FeatureStateApiInterface.this.impl.get(
            features, 
            new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
            FeatureStateApiInterface.this.getTypeConverter(), FeatureStateDefinitions.__getOutput, invocationContext,
            asyncHandle, this));
        }
    }
    private FeatureStateProvider impl;
    public FeatureStateApiInterface() {
        this((Class<? extends FeatureStateProvider>) null);
    }
    public FeatureStateApiInterface(Class<? extends FeatureStateProvider> implClass) {
        // Default implementation class name handed to createImplInstance alongside the class
        // given, which may be null.
        this(createImplInstance(implClass, "com.vmware.vcenter.system_config.impl.FeatureStateImpl", FeatureStateProvider.class));
    }
    public FeatureStateApiInterface(FeatureStateProvider impl) {
        super("com.vmware.vcenter.system_config.feature_state");
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // Only get is registered, matching the single operation listed in FeatureStateDefinitions.
        registerMethod(new GetApiMethod());
    }
}

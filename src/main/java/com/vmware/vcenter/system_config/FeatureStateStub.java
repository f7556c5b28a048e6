package com.vmware.vcenter.system_config;

import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;
import com.vmware.vapi.bindings.type.TypeReference;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Client stub for querying the current state of features.
 */
public class FeatureStateStub extends com.vmware.vapi.internal.bindings.Stub implements FeatureState {

    /**
     * The interface identifier here must match the one the server skeleton registers under,
     * "com.vmware.vcenter.system_config.feature_state", or calls will address a different
     * interface.
     */
    public FeatureStateStub(com.vmware.vapi.core.ApiProvider apiProvider,
                         com.vmware.vapi.internal.bindings.TypeConverter converter,
                         StubConfigurationBase config) {
        super(apiProvider, converter,
             new com.vmware.vapi.core.InterfaceIdentifier("com.vmware.vcenter.system_config.feature_state"),
             config);
    }

    public FeatureStateStub(com.vmware.vapi.core.ApiProvider apiProvider, StubConfigurationBase config) {
        // Passes a null converter, so how a missing converter is handled is left to the base Stub.
        this(apiProvider, null, config);
    }

    /**
     * Returns the state of the features queried.
     *
     * @param features Names of the features to query.
     * @return {@link Map} of the queried feature names to their current status.
     */
    @Override
    public Map<String, FeatureStateTypes.Status> get(List<String> features) {
        // The cast picks the InvocationConfig overload. A bare null would be ambiguous with the
        // AsyncCallback overload.
        return get(features, (InvocationConfig) null);
    }

    /**
     * Returns the state of the features queried.
     *
     * @param features Names of the features to query.
     * @param invocationConfig Optional configuration for the method
     * invocation.
     * @return {@link Map} of the queried feature names to their current status.
     *
     * @see #get(List)
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, FeatureStateTypes.Status> get(List<String> features,
                     InvocationConfig invocationConfig) {
        com.vmware.vapi.internal.bindings.StructValueBuilder _inputValue = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                FeatureStateDefinitions.__getInput,
                converter);
        // The field name must match the "features" field of __getInput, which the server side
        // reads back under the same name.
        _inputValue.addStructField("features", features);

        // Unchecked cast: the runtime shape of the result comes from __getOutput, so this generic
        // type must stay in step with that definition.
        return (Map<String, FeatureStateTypes.Status>) invokeMethod(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId,
                        "get"),
                         _inputValue,
                         FeatureStateDefinitions.__getInput,
                         FeatureStateDefinitions.__getOutput,
                         Arrays.asList(new com.vmware.vapi.bindings.type.Type[] {new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                            // The call may report two errors, error and
                                            // unauthenticated, which is the same list the server
                                            // skeleton declares. Each TypeReference reads
                                            // StructDefinitions only when resolve() runs.
                                            @Override
                                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                                            }
                                        },new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                            @Override
                                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                                return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                                            }
                                        }}),
                         invocationConfig);
    }

    /**
     * Returns the state of the features queried.
     *
     * <p>
     * This is an asynchronous operation.
     * </p>
     *
     * @param features Names of the features to query.
     * @param asyncCallback Callback to be called when the method has completed
     * execution successfully or failed.
     *
     * @see #get(List)
     */
    @Override
    public void get(List<String> features,
                     AsyncCallback<Map<String,FeatureStateTypes.Status>> asyncCallback) {
        get(features, asyncCallback, (InvocationConfig) null);
    }

    /**
     * Returns the state of the features queried.
     *
     * <p>
     * This is an asynchronous operation.
     * </p>
     *
     * @param features Names of the features to query.
     * @param asyncCallback Callback to be called when the method has completed
     * execution successfully or failed.
     * @param invocationConfig Optional configuration for the method
     * invocation.
     *
     * @see #get(List)
     */
    @Override
    public void get(List<String> features,
                     AsyncCallback<Map<String,FeatureStateTypes.Status>> asyncCallback,
                     InvocationConfig invocationConfig) {
        // Builds the input the same way as the synchronous get. The result or failure goes to
        // asyncCallback instead of being returned.
        com.vmware.vapi.internal.bindings.StructValueBuilder _inputValue = new com.vmware.vapi.internal.bindings.StructValueBuilder(
                FeatureStateDefinitions.__getInput,
                converter);
        _inputValue.addStructField("features", features);

        invokeMethodAsync(
                new com.vmware.vapi.core.MethodIdentifier(ifaceId,
                        "get"),
                         _inputValue,
                         FeatureStateDefinitions.__getInput,
                         FeatureStateDefinitions.__getOutput,
                         Arrays.asList(new com.vmware.vapi.bindings.type.Type[] {new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                            // Keep this error list identical to the one in the
                                            // synchronous variant.
                                            @Override
                                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                                            }
                                        },new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                            @Override
                                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                                return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                                            }
                                        }}),
                         invocationConfig, asyncCallback);
    }
}

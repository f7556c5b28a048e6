package com.vmware.vcenter.system_config;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

import java.util.List;
import java.util.Map;

/**
 * Client-side view of the {@code com.vmware.vcenter.system_config.feature_state} service, which
 * {@link FeatureStateStub} implements. The operation comes in four forms: blocking, blocking with
 * an InvocationConfig, and two callback forms that return at once.
 */
public interface FeatureState extends Service, FeatureStateTypes {

    /**
     * Returns the state of the features queried.
     *
     * @param features names of the features to query
     */
    public Map<String, FeatureStateTypes.Status> get(List<String> features);

    public Map<String, FeatureStateTypes.Status> get(List<String> features, InvocationConfig invocationConfig);

    public void get(List<String> features, AsyncCallback<Map<String, FeatureStateTypes.Status>> asyncCallback);

    public void get(List<String> features, AsyncCallback<Map<String, FeatureStateTypes.Status>> asyncCallback,
            InvocationConfig invocationConfig);
}

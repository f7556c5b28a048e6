package com.vmware.vcenter.system_config;

import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;
import java.util.Map;

/**
 * Synchronous provider for querying the current state of features.
 */
public interface FeatureStateSyncProvider extends com.vmware.vapi.bindings.Service, FeatureStateTypes {

    /**
     * Returns the state of the features queried.
     *
     * <p>
     * This is a synchronous operation.
     * </p>
     *
     * @param features Names of the features to query.
     * @param invocationContext Method execution context.
     * @return {@link Map} of the queried feature names to their current status.
     */
    public Map<String, FeatureStateTypes.Status> get(
            List<String> features,
            InvocationContext invocationContext);
}

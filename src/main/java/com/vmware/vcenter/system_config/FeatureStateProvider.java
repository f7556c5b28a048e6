/*
 * Asynchronous feature state contract: get receives an optional feature name list and reports a
 * name-to-Status map through AsyncContext.
 */
package com.vmware.vcenter.system_config;

public interface FeatureStateProvider extends com.vmware.vapi.bindings.Service, FeatureStateTypes {
    public void get(
        java.util.List<String> features,
        com.vmware.vapi.bindings.server.AsyncContext<java.util.Map<String, FeatureStateTypes.Status>> asyncContext);
}

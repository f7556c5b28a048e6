package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Asynchronous backend of the <code>com.vmware.appliance.networking</code>
 * interface.
 *
 * @see NetworkingTypes
 */
public interface NetworkingProvider extends Service, NetworkingTypes {
    /**
     * Returns networking configuration details of the appliance
     *
     * @param handler
     *            that handles the response from the API call
     */
    public void get(
            AsyncContext<Info> handler);

    /**
     * Update appliance networking spec details
     *
     * @param spec
     *            [NetworkingTypes]
     * @param handler
     *            that handles the response from the API call
     */
    public void update(
            UpdateSpec spec,
            AsyncContext<Void> handler);

    /**
     * Trigger a reset of networking configuration
     *
     * @param handler
     *            that handles the response from the API call
     */
    public void reset(
            AsyncContext<Void> handler);
}

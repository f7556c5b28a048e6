package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * Synchronous backend of the <code>com.vmware.appliance.networking</code>
 * interface.
 *
 * @see NetworkingTypes
 */
public interface NetworkingSyncProvider extends Service, NetworkingTypes {
    /**
     * Returns networking configuration details of the appliance
     *
     * @return com.vmware.appliance.networking.Info
     * @throws RuntimeException if an error occurs
     */
    public Info get(
            InvocationContext ctx);

    /**
     * Update appliance networking spec details
     *
     * @param spec
     *            [NetworkingTypes]
     * @throws RuntimeException if an error occurs
     */
    public void update(
            UpdateSpec spec,
            InvocationContext ctx);

    /**
     * Trigger a reset of networking configuration
     *
     * @throws RuntimeException if an error occurs
     */
    public void reset(
            InvocationContext ctx);
}

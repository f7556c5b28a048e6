package com.vmware.appliance.health;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * Synchronous provider of the com.vmware.appliance.health.swap service: each operation returns its
 * result.
 */
public interface SwapSyncProvider extends Service, SwapTypes {
    /**
     * This method implements get operation for the Swap service.
     */
    public SwapTypes.HealthLevel get(InvocationContext invocationContext);
}

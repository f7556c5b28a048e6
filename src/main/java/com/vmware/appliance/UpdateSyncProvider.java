package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * Synchronous provider of the com.vmware.appliance.update service: each operation returns its
 * result.
 */
public interface UpdateSyncProvider extends Service, UpdateTypes {
    /**
     * This method implements get operation for the Update service.
     */
    public UpdateTypes.Info get(InvocationContext invocationContext);
    /**
     * This method implements cancel operation for the Update service.
     */
    public void cancel(InvocationContext invocationContext);
}

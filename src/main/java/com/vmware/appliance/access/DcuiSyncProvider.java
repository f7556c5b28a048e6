package com.vmware.appliance.access;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * Synchronous provider of the com.vmware.appliance.access.dcui service: each operation returns its
 * result.
 */
public interface DcuiSyncProvider extends Service {
    /**
     * This method implements set operation for the Dcui service.
     */
    public void set(boolean enabled, InvocationContext invocationContext);
    /**
     * This method implements get operation for the Dcui service.
     */
    public boolean get(InvocationContext invocationContext);
}

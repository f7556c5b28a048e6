package com.vmware.appliance.access;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Asynchronous provider of the com.vmware.appliance.access.dcui service: each operation reports its
 * result through the given AsyncContext.
 */
public interface DcuiProvider extends Service {
    /**
     * This method implements set operation for the Dcui service.
     */
    public void set(boolean enabled, AsyncContext<Void> asyncContext);
    /**
     * This method implements get operation for the Dcui service.
     */
    public void get(AsyncContext<Boolean> asyncContext);
}

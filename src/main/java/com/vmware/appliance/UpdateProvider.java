package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Asynchronous provider of the com.vmware.appliance.update service: each operation reports its
 * result through the given AsyncContext.
 */
public interface UpdateProvider extends Service, UpdateTypes {
    /**
     * This method implements get operation for the Update service.
     */
    public void get(AsyncContext<UpdateTypes.Info> asyncContext);
    /**
     * This method implements cancel operation for the Update service.
     */
    public void cancel(AsyncContext<Void> asyncContext);
}

package com.vmware.appliance.techpreview.services;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.techpreview.services.status}
 * service; a provider implements them.
 */
public interface StatusProvider extends Service {

    /**
     * Operation {@code get}; completes {@code asyncContext} with its result.
     */
    public void get(String name,
            long timeout,
            AsyncContext<String> asyncContext);

}

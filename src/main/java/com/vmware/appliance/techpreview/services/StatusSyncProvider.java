package com.vmware.appliance.techpreview.services;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The blocking methods of the {@code com.vmware.appliance.techpreview.services.status} service;
 * a provider implements them.
 */
public interface StatusSyncProvider extends Service {

    /**
     * Operation {@code get}; answers {@code String}.
     */
    public String get(String name,
            long timeout,
            InvocationContext invocationContext);

}

package com.vmware.appliance.system;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The blocking methods of the {@code com.vmware.appliance.system.uptime} service; a provider
 * implements them.
 */
public interface UptimeSyncProvider extends Service {

    /**
     * Operation {@code get}; answers {@code Double}.
     */
    public double get(InvocationContext invocationContext);

}

package com.vmware.appliance.health;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The ``load`` API offers insight into the system load of the appliance.
 */
public interface LoadSyncProvider extends Service, LoadTypes  {

    /**
     * Returns a health interpretation of the system load.
     *
     * @return the health level
     */
    public LoadTypes.HealthLevel get(
            InvocationContext ctx
         );
}

package com.vmware.appliance.health;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The ``mem`` API offers insight into the memory usage of the appliance.
 */
public interface MemSyncProvider extends Service, MemTypes  {

    /**
     * Returns a health interpretation of the memory usage.
     *
     * @return the health level
     */
    public MemTypes.HealthLevel get(
            InvocationContext ctx
         );
}

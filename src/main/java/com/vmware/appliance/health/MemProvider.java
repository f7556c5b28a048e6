package com.vmware.appliance.health;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The ``mem`` API offers insight into the memory usage of the appliance.
 */
public interface MemProvider extends Service, MemTypes  {

    /**
     * Returns a health interpretation of the memory usage through the given context.
     */
    public void get(
           AsyncContext<MemTypes.HealthLevel> ctx
         );
}

package com.vmware.appliance.health;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The ``softwarepackages`` API offers insight into the health of the software packages of the appliance.
 */
public interface SoftwarepackagesProvider extends Service, SoftwarepackagesTypes  {

    /**
     * Returns a health interpretation of the software packages through the given context.
     */
    public void get(
           AsyncContext<SoftwarepackagesTypes.HealthLevel> ctx
         );
}

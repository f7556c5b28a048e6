package com.vmware.appliance.health;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The ``softwarepackages`` API offers insight into the health of the software packages of the appliance.
 */
public interface SoftwarepackagesSyncProvider extends Service, SoftwarepackagesTypes  {

    /**
     * Returns a health interpretation of the software packages.
     *
     * @return the health level
     */
    public SoftwarepackagesTypes.HealthLevel get(
            InvocationContext ctx
         );
}

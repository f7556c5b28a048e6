package com.vmware.appliance.health;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.Calendar;

/**
 * Synchronous provider of the com.vmware.appliance.health.system service: each operation returns
 * its result.
 */
public interface SystemSyncProvider extends Service, SystemTypes {
    /**
     * This method implements lastcheck operation for the System service.
     */
    public Calendar lastcheck(InvocationContext invocationContext);
    /**
     * This method implements get operation for the System service.
     */
    public SystemTypes.HealthLevel get(InvocationContext invocationContext);
}

package com.vmware.appliance.health;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.Calendar;

/**
 * Asynchronous provider of the com.vmware.appliance.health.system service: each operation reports
 * its result through the given AsyncContext.
 */
public interface SystemProvider extends Service, SystemTypes {
    /**
     * This method implements lastcheck operation for the System service.
     */
    public void lastcheck(AsyncContext<Calendar> asyncContext);
    /**
     * This method implements get operation for the System service.
     */
    public void get(AsyncContext<SystemTypes.HealthLevel> asyncContext);
}

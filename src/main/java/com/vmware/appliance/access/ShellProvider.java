package com.vmware.appliance.access;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Asynchronous provider of the com.vmware.appliance.access.shell service: each operation reports
 * its result through the given AsyncContext.
 */
public interface ShellProvider extends Service, ShellTypes {
    /**
     * This method implements set operation for the Shell service.
     */
    public void set(ShellTypes.ShellConfig config, AsyncContext<Void> asyncContext);
    /**
     * This method implements get operation for the Shell service.
     */
    public void get(AsyncContext<ShellTypes.ShellConfig> asyncContext);
}

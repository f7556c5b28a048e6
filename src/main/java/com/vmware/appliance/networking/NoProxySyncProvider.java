package com.vmware.appliance.networking;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * Synchronous provider of the com.vmware.appliance.networking.no_proxy service: each operation
 * returns its result.
 */
public interface NoProxySyncProvider extends Service {
    /**
     * This method implements set operation for the NoProxy service.
     */
    public void set(List<String> servers, InvocationContext invocationContext);
    /**
     * This method implements get operation for the NoProxy service.
     */
    public List<String> get(InvocationContext invocationContext);
}

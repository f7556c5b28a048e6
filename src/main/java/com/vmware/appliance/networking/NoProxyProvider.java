package com.vmware.appliance.networking;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * Asynchronous provider of the com.vmware.appliance.networking.no_proxy service: each operation
 * reports its result through the given AsyncContext.
 */
public interface NoProxyProvider extends Service {
    /**
     * This method implements set operation for the NoProxy service.
     */
    public void set(List<String> servers, AsyncContext<Void> asyncContext);
    /**
     * This method implements get operation for the NoProxy service.
     */
    public void get(AsyncContext<List<String>> asyncContext);
}

package com.vmware.appliance.networking;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * Asynchronous provider of the com.vmware.appliance.networking.interfaces service: each operation
 * reports its result through the given AsyncContext.
 */
public interface InterfacesProvider extends Service, InterfacesTypes {
    /**
     * This method implements list operation for the Interfaces service.
     */
    public void list(AsyncContext<List<InterfacesTypes.InterfaceInfo>> asyncContext);
    /**
     * This method implements get operation for the Interfaces service.
     */
    public void get(String interfaceName, AsyncContext<InterfacesTypes.InterfaceInfo> asyncContext);
}

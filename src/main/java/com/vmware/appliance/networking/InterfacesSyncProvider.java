package com.vmware.appliance.networking;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * Synchronous provider of the com.vmware.appliance.networking.interfaces service: each operation
 * returns its result.
 */
public interface InterfacesSyncProvider extends Service, InterfacesTypes {
    /**
     * This method implements list operation for the Interfaces service.
     */
    public List<InterfacesTypes.InterfaceInfo> list(InvocationContext invocationContext);
    /**
     * This method implements get operation for the Interfaces service.
     */
    public InterfacesTypes.InterfaceInfo get(String interfaceName, InvocationContext invocationContext);
}

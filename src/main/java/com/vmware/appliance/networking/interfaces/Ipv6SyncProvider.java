package com.vmware.appliance.networking.interfaces;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * Synchronous form of the IPv6 service: "get" returns its Info directly and failures are thrown.
 */
public interface Ipv6SyncProvider extends Service, Ipv6Types {

    /**
     * @param interfaceName
     * @param config
     * @throws ResourceBusy
     * @throws NotFound
     * @throws Error
     */
    void set(String interfaceName, Config config, InvocationContext __ctx);
    /**
     * @param interfaceName
     * @throws NotFound
     * @throws Error
     */
    Info get(String interfaceName, InvocationContext __ctx);
}

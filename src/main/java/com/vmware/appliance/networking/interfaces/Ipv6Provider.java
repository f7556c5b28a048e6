package com.vmware.appliance.networking.interfaces;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Async form of the IPv6 service: each operation reports its outcome through the given
 * AsyncContext, not through a return value.
 */
public interface Ipv6Provider extends Service, Ipv6Types {

    /**
     * @param interfaceName
     * @param config
     * @throws ResourceBusy
     * @throws NotFound
     * @throws Error
     */
    void set(String interfaceName, Config config, AsyncContext<Void> __ctx);
    /**
     * @param interfaceName
     * @throws NotFound
     * @throws Error
     */
    void get(String interfaceName, AsyncContext<Info> __ctx);
}

package com.vmware.appliance.networking.interfaces;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * This interface provides a way to configure the IPv4 settings for a network
 * interface.
 */
public interface Ipv4Provider extends Service, Ipv4Types {


    /**
     * Configure IPv4 for the given network interface.
     */
    public void set(String intf, Config config, AsyncContext<Void> ctx);

    /**
     * Get IPv4 information for the given network interface.
     */
    public void get(String intf, AsyncContext<Info> ctx);
}

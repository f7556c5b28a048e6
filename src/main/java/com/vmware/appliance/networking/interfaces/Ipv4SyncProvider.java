package com.vmware.appliance.networking.interfaces;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * This interface provides a way to configure the IPv4 settings for a network
 * interface.
 */
public interface Ipv4SyncProvider extends Service, Ipv4Types {


    /**
     * Configure IPv4 for the given network interface.
     */
    public void set(String intf, Config config, InvocationContext ctx);

    /**
     * Get IPv4 information for the given network interface.
     *
     * @return Info IPv4 information for the given interface
     */
    public Info get(String intf, InvocationContext ctx);
}

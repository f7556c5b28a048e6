package com.vmware.appliance.networking.dns;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The {@code HostnameSyncProvider} interface provides methods to
 * manage hostname
 */
public interface HostnameSyncProvider extends Service, HostnameTypes {


    /**
     * Test the given host name
     */
    public TestStatusInfo test(
        final String name, 
        final InvocationContext context);


    /**
     * Set the appliance configured hostname
     */
    public void set(
        final String name, 
        final InvocationContext context);


    /**
     * Return the configured hostname
     */
    public String get(
        final InvocationContext context);

}

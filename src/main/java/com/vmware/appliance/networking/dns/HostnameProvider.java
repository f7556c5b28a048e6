package com.vmware.appliance.networking.dns;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The {@code HostnameProvider} interface provides methods to manage
 * hostname
 */
public interface HostnameProvider extends Service, HostnameTypes {


    /**
     * Test the given host name
     */
    public void test(
        final String name, 
        final AsyncContext<TestStatusInfo> asyncContext);


    /**
     * Set the appliance configured hostname
     */
    public void set(
        final String name, 
        final AsyncContext<Void> asyncContext);


    /**
     * Return the configured hostname
     */
    public void get(
        final AsyncContext<String> asyncContext);

}

package com.vmware.appliance.syslog;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * Provider interface to be implemented by the user to provide implementation
 * of the interface com.vmware.appliance.syslog.forwarding
 *
 * The Forwarding interface provides methods to test and configure syslog
 * forwarding to remote logging servers
 */
public interface ForwardingProvider extends Service, ForwardingTypes {
    /**
     * Send test{@code syslog} message.
     * 
     * @param testspec 
     * @param ctx The {@link com.vmware.vapi.bindings.server.AsyncContext}
     * associated with the operation invocation.
     */
     public void
     test(TestSpec testspec,
          AsyncContext<Boolean> ctx);

    /**
     * Specify new remote forwarding configuration.
     * 
     * @param cfglist 
     * @param ctx The {@link com.vmware.vapi.bindings.server.AsyncContext}
     * associated with the operation invocation.
     */
     public void
     set(List<Config> cfglist,
         AsyncContext<Void> ctx);

    /**
     * Retrieve current syslog forwarding configuration.
     * 
     * 
     * @param ctx The {@link com.vmware.vapi.bindings.server.AsyncContext}
     * associated with the operation invocation.
     */
     public void
     get(AsyncContext<List<Config>> ctx);

}

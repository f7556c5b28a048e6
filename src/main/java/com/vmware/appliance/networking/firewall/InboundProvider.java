package com.vmware.appliance.networking.firewall;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * This class enables the configuration of firewall rules on the appliance for
 * traffic inbound to the appliance.
 */
public interface InboundProvider extends Service, InboundTypes {


    /**
     * Set the list of firewall rules.
     */
    public void set(java.util.List<Rule> rules, AsyncContext<Void> ctx);

    /**
     * Get the list of firewall rules.
     */
    public void get(AsyncContext<java.util.List<Rule>> ctx);
}

package com.vmware.appliance.networking.firewall;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * This class enables the configuration of firewall rules on the appliance for
 * traffic inbound to the appliance.
 */
public interface InboundSyncProvider extends Service, InboundTypes {


    /**
     * Set the list of firewall rules.
     */
    public void set(java.util.List<Rule> rules, InvocationContext ctx);

    /**
     * Get the list of firewall rules.
     *
     * @return java.util.List<Rule> List of firewall rules.
     */
    public java.util.List<Rule> get(InvocationContext ctx);
}

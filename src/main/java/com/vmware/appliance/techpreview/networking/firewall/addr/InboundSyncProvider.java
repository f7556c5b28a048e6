package com.vmware.appliance.techpreview.networking.firewall.addr;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * The blocking methods of the {@code
 * com.vmware.appliance.techpreview.networking.firewall.addr.inbound} service; a provider
 * implements them.
 */
public interface InboundSyncProvider extends Service, InboundTypes {

    /**
     * Operation {@code add}; answers nothing.
     */
    public void add(long pos,
            InboundTypes.FirewallAddressRule rule,
            InvocationContext invocationContext);

    /**
     * Operation {@code set}; answers nothing.
     */
    public void set(List<InboundTypes.FirewallAddressRule> rules,
            InvocationContext invocationContext);

    /**
     * Operation {@code list}; answers {@code List<InboundTypes.FirewallAddressRule>}.
     */
    public List<InboundTypes.FirewallAddressRule> list(InvocationContext invocationContext);

    /**
     * Operation {@code delete}; answers nothing.
     */
    public void delete(InboundTypes.DeleteFirewallRule config,
            InvocationContext invocationContext);

}

package com.vmware.appliance.techpreview.networking.firewall.addr;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * The asynchronous methods of the {@code
 * com.vmware.appliance.techpreview.networking.firewall.addr.inbound} service; a provider
 * implements them.
 */
public interface InboundProvider extends Service, InboundTypes {

    /**
     * Operation {@code add}; completes {@code asyncContext} with no value.
     */
    public void add(long pos,
            InboundTypes.FirewallAddressRule rule,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code set}; completes {@code asyncContext} with no value.
     */
    public void set(List<InboundTypes.FirewallAddressRule> rules,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code list}; completes {@code asyncContext} with its result.
     */
    public void list(AsyncContext<List<InboundTypes.FirewallAddressRule>> asyncContext);

    /**
     * Operation {@code delete}; completes {@code asyncContext} with no value.
     */
    public void delete(InboundTypes.DeleteFirewallRule config,
            AsyncContext<Void> asyncContext);

}

package com.vmware.appliance.techpreview.networking;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.techpreview.networking.ipv6}
 * service; a provider implements them.
 */
public interface Ipv6Provider extends Service, Ipv6Types {

    /**
     * Operation {@code set}; completes {@code asyncContext} with no value.
     */
    public void set(List<Ipv6Types.IPv6Config> config,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code list}; completes {@code asyncContext} with its result.
     */
    public void list(AsyncContext<List<Ipv6Types.IPv6ConfigReadOnly>> asyncContext);

    /**
     * Operation {@code get}; completes {@code asyncContext} with its result.
     */
    public void get(List<String> interfaces,
            AsyncContext<List<Ipv6Types.IPv6ConfigReadOnly>> asyncContext);

}

package com.vmware.appliance.techpreview.networking;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.techpreview.networking.ipv4}
 * service; a provider implements them.
 */
public interface Ipv4Provider extends Service, Ipv4Types {

    /**
     * Operation {@code renew}; completes {@code asyncContext} with no value.
     */
    public void renew(List<String> interfaces,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code set}; completes {@code asyncContext} with no value.
     */
    public void set(List<Ipv4Types.IPv4Config> config,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code list}; completes {@code asyncContext} with its result.
     */
    public void list(AsyncContext<List<Ipv4Types.IPv4ConfigReadOnly>> asyncContext);

    /**
     * Operation {@code get}; completes {@code asyncContext} with its result.
     */
    public void get(List<String> interfaces,
            AsyncContext<List<Ipv4Types.IPv4ConfigReadOnly>> asyncContext);

}

package com.vmware.appliance.techpreview.networking;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * The blocking methods of the {@code com.vmware.appliance.techpreview.networking.ipv6} service;
 * a provider implements them.
 */
public interface Ipv6SyncProvider extends Service, Ipv6Types {

    /**
     * Operation {@code set}; answers nothing.
     */
    public void set(List<Ipv6Types.IPv6Config> config,
            InvocationContext invocationContext);

    /**
     * Operation {@code list}; answers {@code List<Ipv6Types.IPv6ConfigReadOnly>}.
     */
    public List<Ipv6Types.IPv6ConfigReadOnly> list(InvocationContext invocationContext);

    /**
     * Operation {@code get}; answers {@code List<Ipv6Types.IPv6ConfigReadOnly>}.
     */
    public List<Ipv6Types.IPv6ConfigReadOnly> get(List<String> interfaces,
            InvocationContext invocationContext);

}

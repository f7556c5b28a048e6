package com.vmware.appliance.techpreview.networking;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * The blocking methods of the {@code com.vmware.appliance.techpreview.networking.ipv4} service;
 * a provider implements them.
 */
public interface Ipv4SyncProvider extends Service, Ipv4Types {

    /**
     * Operation {@code renew}; answers nothing.
     */
    public void renew(List<String> interfaces,
            InvocationContext invocationContext);

    /**
     * Operation {@code set}; answers nothing.
     */
    public void set(List<Ipv4Types.IPv4Config> config,
            InvocationContext invocationContext);

    /**
     * Operation {@code list}; answers {@code List<Ipv4Types.IPv4ConfigReadOnly>}.
     */
    public List<Ipv4Types.IPv4ConfigReadOnly> list(InvocationContext invocationContext);

    /**
     * Operation {@code get}; answers {@code List<Ipv4Types.IPv4ConfigReadOnly>}.
     */
    public List<Ipv4Types.IPv4ConfigReadOnly> get(List<String> interfaces,
            InvocationContext invocationContext);

}

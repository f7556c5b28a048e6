package com.vmware.appliance.techpreview.networking;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * The blocking methods of the {@code com.vmware.appliance.techpreview.networking.routes}
 * service; a provider implements them.
 */
public interface RoutesSyncProvider extends Service, RoutesTypes {

    /**
     * Operation {@code test}; answers {@code RoutesTypes.TestStatusInfo}.
     */
    public RoutesTypes.TestStatusInfo test(List<String> gateways,
            InvocationContext invocationContext);

    /**
     * Operation {@code add}; answers nothing.
     */
    public void add(RoutesTypes.Route route,
            InvocationContext invocationContext);

    /**
     * Operation {@code set}; answers nothing.
     */
    public void set(List<RoutesTypes.Route> routes,
            InvocationContext invocationContext);

    /**
     * Operation {@code list}; answers {@code List<RoutesTypes.RouteReadOnly>}.
     */
    public List<RoutesTypes.RouteReadOnly> list(InvocationContext invocationContext);

    /**
     * Operation {@code delete}; answers nothing.
     */
    public void delete(RoutesTypes.Route route,
            InvocationContext invocationContext);

}

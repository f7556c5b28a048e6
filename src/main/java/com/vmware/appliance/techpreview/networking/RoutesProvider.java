package com.vmware.appliance.techpreview.networking;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.techpreview.networking.routes}
 * service; a provider implements them.
 */
public interface RoutesProvider extends Service, RoutesTypes {

    /**
     * Operation {@code test}; completes {@code asyncContext} with its result.
     */
    public void test(List<String> gateways,
            AsyncContext<RoutesTypes.TestStatusInfo> asyncContext);

    /**
     * Operation {@code add}; completes {@code asyncContext} with no value.
     */
    public void add(RoutesTypes.Route route,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code set}; completes {@code asyncContext} with no value.
     */
    public void set(List<RoutesTypes.Route> routes,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code list}; completes {@code asyncContext} with its result.
     */
    public void list(AsyncContext<List<RoutesTypes.RouteReadOnly>> asyncContext);

    /**
     * Operation {@code delete}; completes {@code asyncContext} with no value.
     */
    public void delete(RoutesTypes.Route route,
            AsyncContext<Void> asyncContext);

}

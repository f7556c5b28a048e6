package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.Map;

/**
 * Asynchronous contract: each method returns without a value and delivers its outcome through
 * asyncContext. The service argument is a key from the map that list() produces. Errors reported
 * should be among those ServicesApiInterface declares for that operation.
 */
public interface ServicesProvider
    extends
        Service,
        ServicesTypes {

    /**
     * Start a service running in the appliance.
     *
     * @param service Name of the service. This is the key in the result of list(). (required)
     */
    void start(
            String service,
            AsyncContext<Void> asyncContext);

    /**
     * Stop a service running in the appliance.
     *
     * @param service Name of the service. This is the key in the result of list(). (required)
     */
    void stop(
            String service,
            AsyncContext<Void> asyncContext);

    /**
     * Restart a service running in the appliance.
     *
     * @param service Name of the service. This is the key in the result of list(). (required)
     */
    void restart(
            String service,
            AsyncContext<Void> asyncContext);

    /**
     * Return information about a service running in the appliance.
     *
     * @param service Name of the service. This is the key in the result of list(). (required)
     */
    void get(
            String service,
            AsyncContext<ServicesTypes.Info> asyncContext);

    /**
     * Return the services running in the appliance.
     */
    void list(
            AsyncContext<Map<String, ServicesTypes.Info>> asyncContext);

}

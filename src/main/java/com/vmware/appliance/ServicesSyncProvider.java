package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.Map;

/**
 * Synchronous contract: each method returns its result directly. A thrown RuntimeException is
 * turned into an error result by ServicesSyncApiInterface. The service argument is a key from the
 * map that list() returns.
 */
public interface ServicesSyncProvider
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
            InvocationContext invocationContext);

    /**
     * Stop a service running in the appliance.
     *
     * @param service Name of the service. This is the key in the result of list(). (required)
     */
    void stop(
            String service,
            InvocationContext invocationContext);

    /**
     * Restart a service running in the appliance.
     *
     * @param service Name of the service. This is the key in the result of list(). (required)
     */
    void restart(
            String service,
            InvocationContext invocationContext);

    /**
     * Return information about a service running in the appliance.
     *
     * @param service Name of the service. This is the key in the result of list(). (required)
     */
    ServicesTypes.Info get(
            String service,
            InvocationContext invocationContext);

    /**
     * Return the services running in the appliance.
     */
    Map<String, ServicesTypes.Info> list(
            InvocationContext invocationContext);

}

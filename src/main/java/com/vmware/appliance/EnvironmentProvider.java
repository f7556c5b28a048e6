/*
 * Declares the asynchronous contract for the environment service: neither operation returns a
 * value, and each reports its outcome through the completion context it is given.
 */
package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Asynchronous provider of the <code>environment</code> service.
 */
public interface EnvironmentProvider extends Service, EnvironmentTypes {

    public abstract void set(EnvironmentTypes.Config config,
            AsyncContext<Void> asyncContext);

    public abstract void get(AsyncContext<EnvironmentTypes.Info> asyncContext);
}

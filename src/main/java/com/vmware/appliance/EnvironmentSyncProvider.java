/*
 * Declares the synchronous contract for the environment service: set applies a Config and returns
 * nothing, get returns an Info, and both receive the caller's invocation context.
 */
package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * Synchronous provider of the <code>environment</code> service.
 */
public interface EnvironmentSyncProvider extends Service, EnvironmentTypes {

    public abstract void set(EnvironmentTypes.Config config,
            InvocationContext invocationContext);

    public abstract EnvironmentTypes.Info get(InvocationContext invocationContext);
}

package com.vmware.appliance;

import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * This interface is implemented by the service provider. An instance
 * of this interface is passed to the corresponding ApiInterface class
 * to get the service tracked and the methods can be exposed over the curl based
 * invocation path.
 */
public interface RecoveryProvider extends com.vmware.vapi.bindings.Service,
        RecoveryTypes {
    /**
     * Get RecoveryOptions info
     *
     * @param asyncContextArg asyncContext instance that can be used by the
     *        method to return the result.
     */
    public void get(
            AsyncContext<RecoveryTypes.Info> asyncContextArg);
}

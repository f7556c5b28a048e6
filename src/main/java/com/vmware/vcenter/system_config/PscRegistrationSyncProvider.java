package com.vmware.vcenter.system_config;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vcenter.deployment.RemotePscSpec;

/**
 * Use this interface to get or change the PSC that vCenter uses.
 */
public interface PscRegistrationSyncProvider extends com.vmware.vapi.bindings.Service, PscRegistrationTypes {

    /**
     * Get the PSC that vCenter Server is registered with.
     *
     * <p>
     * This is a synchronous operation.
     * </p>
     *
     * @param invocationContext Method execution context.
     */
    public PscRegistrationTypes.Info get(
            InvocationContext invocationContext);

    /**
     * Change the PSC that vCenter Server is registered with.
     *
     * <p>
     * This is a synchronous operation.
     * </p>
     *
     * @param spec Information about the PSC to repoint to.
     * @param invocationContext Method execution context.
     */
    public void repoint(
            RemotePscSpec spec,
            InvocationContext invocationContext);
}

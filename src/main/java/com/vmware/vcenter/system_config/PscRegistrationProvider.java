package com.vmware.vcenter.system_config;

import com.vmware.vcenter.deployment.RemotePscSpec;

/**
 * Use this interface to get or change the PSC that vCenter uses.
 */
public interface PscRegistrationProvider extends com.vmware.vapi.bindings.Service, PscRegistrationTypes {

    /**
     * Get the PSC that vCenter Server is registered with.
     *
     * <p>
     * This is an asynchronous operation.
     * </p>
     *
     * @param asyncContext Used for response and error propagation.
     */
    public void get(
            com.vmware.vapi.bindings.server.AsyncContext<PscRegistrationTypes.Info> asyncContext);

    /**
     * Change the PSC that vCenter Server is registered with.
     *
     * <p>
     * This is an asynchronous operation.
     * </p>
     *
     * @param spec Information about the PSC to repoint to.
     * @param asyncContext Used for response and error propagation.
     */
    public void repoint(
            RemotePscSpec spec,
            com.vmware.vapi.bindings.server.AsyncContext<Void> asyncContext);
}

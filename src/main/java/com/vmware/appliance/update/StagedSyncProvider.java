package com.vmware.appliance.update;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The <code>StagedSyncProvider</code> interface represents the vAPI service
 * synchronous methods.
 *
 */
public interface StagedSyncProvider extends StagedTypes, Service {

    /**
     * <p>Get staged update information.
     *
     * @param ctx
     *            The vAPI infrastructure context used to make the invocation.
     * @return The information of the staged update.
     */
    public StagedTypes.Info get(InvocationContext ctx);

    /**
     * <p>Delete staged update information.
     *
     * @param ctx
     *            The vAPI infrastructure context used to make the invocation.
     *
     */
    public void delete(InvocationContext ctx);

}

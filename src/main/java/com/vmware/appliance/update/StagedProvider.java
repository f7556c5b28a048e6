package com.vmware.appliance.update;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.update.staged} service; a provider
 * implements them.
 */
public interface StagedProvider extends Service, StagedTypes {

    /**
     * Operation {@code get}; completes {@code asyncContext} with its result.
     */
    public void get(AsyncContext<StagedTypes.Info> asyncContext);

    /**
     * Operation {@code delete}; completes {@code asyncContext} with no value.
     */
    public void delete(AsyncContext<Void> asyncContext);

}

package com.vmware.appliance.techpreview.system;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.techpreview.system.update}
 * service; a provider implements them.
 */
public interface UpdateProvider extends Service, UpdateTypes {

    /**
     * Operation {@code set}; completes {@code asyncContext} with no value.
     */
    public void set(UpdateTypes.UpdateStructSet config,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code get}; completes {@code asyncContext} with its result.
     */
    public void get(AsyncContext<UpdateTypes.UpdateStructGet> asyncContext);

}

package com.vmware.appliance.system;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.system.version} service; a
 * provider implements them.
 */
public interface VersionProvider extends Service, VersionTypes {

    /**
     * Operation {@code get}; completes {@code asyncContext} with its result.
     */
    public void get(AsyncContext<VersionTypes.VersionStruct> asyncContext);

}

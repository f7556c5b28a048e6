package com.vmware.appliance.system;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The blocking methods of the {@code com.vmware.appliance.system.version} service; a provider
 * implements them.
 */
public interface VersionSyncProvider extends Service, VersionTypes {

    /**
     * Operation {@code get}; answers {@code VersionTypes.VersionStruct}.
     */
    public VersionTypes.VersionStruct get(InvocationContext invocationContext);

}

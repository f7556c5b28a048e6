package com.vmware.appliance.system;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The blocking methods of the {@code com.vmware.appliance.system.time} service; a provider
 * implements them.
 */
public interface TimeSyncProvider extends Service, TimeTypes {

    /**
     * Operation {@code get}; answers {@code TimeTypes.SystemTimeStruct}.
     */
    public TimeTypes.SystemTimeStruct get(InvocationContext invocationContext);

}

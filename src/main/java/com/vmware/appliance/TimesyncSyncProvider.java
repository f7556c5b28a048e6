package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * Synchronous provider of the com.vmware.appliance.timesync service: each operation returns its
 * result.
 */
public interface TimesyncSyncProvider extends Service, TimesyncTypes {
    /**
     * This method implements set operation for the Timesync service.
     */
    public void set(TimesyncTypes.TimeSyncMode mode, InvocationContext invocationContext);
    /**
     * This method implements get operation for the Timesync service.
     */
    public TimesyncTypes.TimeSyncMode get(InvocationContext invocationContext);
}

package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Asynchronous provider of the com.vmware.appliance.timesync service: each operation reports its
 * result through the given AsyncContext.
 */
public interface TimesyncProvider extends Service, TimesyncTypes {
    /**
     * This method implements set operation for the Timesync service.
     */
    public void set(TimesyncTypes.TimeSyncMode mode, AsyncContext<Void> asyncContext);
    /**
     * This method implements get operation for the Timesync service.
     */
    public void get(AsyncContext<TimesyncTypes.TimeSyncMode> asyncContext);
}

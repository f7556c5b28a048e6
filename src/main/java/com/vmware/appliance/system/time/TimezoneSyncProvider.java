package com.vmware.appliance.system.time;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * Synchronous provider interface for the
 * {@link com.vmware.appliance.system.time.Timezone <code>Timezone</code>} service.
 */
public interface TimezoneSyncProvider extends Service,
        TimezoneTypes {

    /**
     * @param name The timezone name
     * @param invocationContext The vAPI runtime passes this parameter to
     *     request additional information associated with the method
     *     invocation.
     */
    public void set(String name,
                    InvocationContext invocationContext);


    /**
     * @param invocationContext The vAPI runtime passes this parameter to
     *     request additional information associated with the method
     *     invocation.
     */
    public String get(InvocationContext invocationContext);
}

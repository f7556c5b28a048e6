package com.vmware.appliance.system.time;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Asynchronous provider interface for the
 * {@link com.vmware.appliance.system.time.Timezone <code>Timezone</code>} service.
 */
public interface TimezoneProvider extends Service,
        TimezoneTypes {

    /**
     * @param name The timezone name
     * @param completion Asynchronous context to receive result callbacks
     */
    public void set(String name,
                    AsyncContext<Void> completion);


    /**
     * @param completion Asynchronous context to receive result callbacks
     */
    public void get(AsyncContext<String> completion);
}

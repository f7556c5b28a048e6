package com.vmware.appliance.recovery.reconciliation;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.recovery.reconciliation.job}
 * service; a provider implements them.
 */
public interface JobProvider extends Service, JobTypes {

    /**
     * Operation {@code create}; completes {@code asyncContext} with its result.
     */
    public void create(JobTypes.CreateSpec spec,
            AsyncContext<JobTypes.Info> asyncContext);

    /**
     * Operation {@code get}; completes {@code asyncContext} with its result.
     */
    public void get(AsyncContext<JobTypes.Info> asyncContext);

}

package com.vmware.appliance.recovery.restore;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.recovery.restore.job} service; a
 * provider implements them.
 */
public interface JobProvider extends Service, JobTypes {

    /**
     * Operation {@code cancel}; completes {@code asyncContext} with its result.
     */
    public void cancel(AsyncContext<JobTypes.ReturnResult> asyncContext);

    /**
     * Operation {@code create}; completes {@code asyncContext} with its result.
     */
    public void create(JobTypes.RestoreRequest piece,
            AsyncContext<JobTypes.RestoreJobStatus> asyncContext);

    /**
     * Operation {@code get}; completes {@code asyncContext} with its result.
     */
    public void get(AsyncContext<JobTypes.RestoreJobStatus> asyncContext);

}

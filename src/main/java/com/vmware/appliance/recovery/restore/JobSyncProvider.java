package com.vmware.appliance.recovery.restore;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The blocking methods of the {@code com.vmware.appliance.recovery.restore.job} service; a
 * provider implements them.
 */
public interface JobSyncProvider extends Service, JobTypes {

    /**
     * Operation {@code cancel}; answers {@code JobTypes.ReturnResult}.
     */
    public JobTypes.ReturnResult cancel(InvocationContext invocationContext);

    /**
     * Operation {@code create}; answers {@code JobTypes.RestoreJobStatus}.
     */
    public JobTypes.RestoreJobStatus create(JobTypes.RestoreRequest piece,
            InvocationContext invocationContext);

    /**
     * Operation {@code get}; answers {@code JobTypes.RestoreJobStatus}.
     */
    public JobTypes.RestoreJobStatus get(InvocationContext invocationContext);

}

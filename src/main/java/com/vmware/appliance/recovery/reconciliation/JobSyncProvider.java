package com.vmware.appliance.recovery.reconciliation;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The blocking methods of the {@code com.vmware.appliance.recovery.reconciliation.job} service;
 * a provider implements them.
 */
public interface JobSyncProvider extends Service, JobTypes {

    /**
     * Operation {@code create}; answers {@code JobTypes.Info}.
     */
    public JobTypes.Info create(JobTypes.CreateSpec spec,
            InvocationContext invocationContext);

    /**
     * Operation {@code get}; answers {@code JobTypes.Info}.
     */
    public JobTypes.Info get(InvocationContext invocationContext);

}

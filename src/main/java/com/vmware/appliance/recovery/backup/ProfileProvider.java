package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.Map;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.recovery.backup.profile} service;
 * a provider implements them.
 */
public interface ProfileProvider extends Service, ProfileTypes {

    /**
     * Operation {@code list}; completes {@code asyncContext} with its result.
     */
    public void list(AsyncContext<Map<String, ProfileTypes.Info>> asyncContext);

    /**
     * Operation {@code run}; completes {@code asyncContext} with its result.
     */
    public void run(String profile,
            AsyncContext<JobTypes.BackupJobStatus> asyncContext);

    /**
     * Operation {@code get}; completes {@code asyncContext} with its result.
     */
    public void get(String profile,
            AsyncContext<ProfileTypes.Info> asyncContext);

    /**
     * Operation {@code create}; completes {@code asyncContext} with no value.
     */
    public void create(String profile,
            ProfileTypes.CreateSpec spec,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code update}; completes {@code asyncContext} with no value.
     */
    public void update(String profile,
            ProfileTypes.UpdateSpec spec,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code delete}; completes {@code asyncContext} with no value.
     */
    public void delete(String profile,
            AsyncContext<Void> asyncContext);

}

/*
 * Declares the asynchronous contract for backup jobs: each method returns void and hands its
 * result to an AsyncContext whose type matches the output descriptor of the same operation in
 * JobDefinitions.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

public interface JobProvider extends Service, JobTypes {

    public void cancel(
            String id,
            AsyncContext<JobTypes.ReturnResult> asyncContext);

    public void create(
            JobTypes.BackupRequest piece,
            AsyncContext<JobTypes.BackupJobStatus> asyncContext);

    public void list(
            AsyncContext<List<String>> asyncContext);

    public void get(
            String id,
            AsyncContext<JobTypes.BackupJobStatus> asyncContext);
}

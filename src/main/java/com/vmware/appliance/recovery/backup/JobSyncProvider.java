/*
 * Declares the synchronous counterpart of JobProvider: the same four job operations return their
 * results directly and receive an InvocationContext instead of a callback context.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

public interface JobSyncProvider extends Service, JobTypes {

    public ReturnResult cancel(
            String id,
            InvocationContext invocationContext);

    public BackupJobStatus create(
            BackupRequest piece,
            InvocationContext invocationContext);

    public List<String> list(
            InvocationContext invocationContext);

    public BackupJobStatus get(
            String id,
            InvocationContext invocationContext);
}

package com.vmware.appliance.recovery;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The blocking methods of the {@code com.vmware.appliance.recovery.backup} service; a provider
 * implements them.
 */
public interface BackupSyncProvider extends Service, BackupTypes {

    /**
     * Operation {@code validate}; answers {@code BackupTypes.ReturnResult}.
     */
    public BackupTypes.ReturnResult validate(BackupTypes.BackupRequest piece,
            InvocationContext invocationContext);

}

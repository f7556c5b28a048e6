package com.vmware.appliance.recovery;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.recovery.backup} service; a
 * provider implements them.
 */
public interface BackupProvider extends Service, BackupTypes {

    /**
     * Operation {@code validate}; completes {@code asyncContext} with its result.
     */
    public void validate(BackupTypes.BackupRequest piece,
            AsyncContext<BackupTypes.ReturnResult> asyncContext);

}

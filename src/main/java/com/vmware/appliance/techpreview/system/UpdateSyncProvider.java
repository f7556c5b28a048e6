package com.vmware.appliance.techpreview.system;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The blocking methods of the {@code com.vmware.appliance.techpreview.system.update} service; a
 * provider implements them.
 */
public interface UpdateSyncProvider extends Service, UpdateTypes {

    /**
     * Operation {@code set}; answers nothing.
     */
    public void set(UpdateTypes.UpdateStructSet config,
            InvocationContext invocationContext);

    /**
     * Operation {@code get}; answers {@code UpdateTypes.UpdateStructGet}.
     */
    public UpdateTypes.UpdateStructGet get(InvocationContext invocationContext);

}

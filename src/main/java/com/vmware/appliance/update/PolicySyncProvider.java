package com.vmware.appliance.update;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * Provides blocking interface for the methods defined in {@link
 * com.vmware.appliance.update.Policy}.
 *
 * @ServerImplementation
 */
public interface PolicySyncProvider extends Service, PolicyTypes {
    /**
     * Returns Info, while set takes Config, so a value from get cannot be passed straight back.
     */
    public PolicyTypes.Info get(
        InvocationContext invocationContext);

    public void set(
        PolicyTypes.Config policy,
        InvocationContext invocationContext);
}

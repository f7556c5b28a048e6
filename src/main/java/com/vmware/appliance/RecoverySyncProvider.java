package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * This sync service interface is implemented by the service
 * provider. An instance of this service is used for creating an instance
 * of ApiInterface that is used to track and serve the service. See
 * {@link com.vmware.appliance.RecoverySyncApiInterface}
 */
public interface RecoverySyncProvider extends Service, RecoveryTypes {
    /**
     * Get RecoveryOptions info
     *
     * @param invocationContextArg invocation context of the method invocation.
     * @return RecoveryOptions:<code>{@link RecoveryTypes.Info}</code>
     */
    public RecoveryTypes.Info get(
            InvocationContext invocationContextArg);
}

package com.vmware.appliance.health;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The ``storage`` API offers insight into the usage of the storage available on the appliance.
 */
public interface StorageSyncProvider extends Service, StorageTypes  {

    /**
     * Returns a health interpretation of the storage.
     *
     * @return the health level
     */
    public StorageTypes.HealthLevel get(
            InvocationContext ctx
         );
}

package com.vmware.appliance.health;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The ``storage`` API offers insight into the usage of the storage available on the appliance.
 */
public interface StorageProvider extends Service, StorageTypes  {

    /**
     * Returns a health interpretation of the storage through the given context.
     */
    public void get(
           AsyncContext<StorageTypes.HealthLevel> ctx
         );
}

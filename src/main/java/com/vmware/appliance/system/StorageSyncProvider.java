package com.vmware.appliance.system;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;
import java.util.Map;

/**
 * The {@code StorageSyncProvider} interface provides the synchronous methods to
 * get the mapping of the appliance's partitions to storage and to resize the
 * appliance's storage.
 */
public interface StorageSyncProvider
    extends Service, StorageTypes {

    /**
     * Get information about the mapping of the appliance's partitions to
     * storage.
     *
     * @return the mapping of the appliance's partitions to storage
     */
    public List<StorageTypes.StorageMapping> list(InvocationContext invocationContext);

    /**
     * Resize the appliance storage.
     */
    public void resize(InvocationContext invocationContext);

    /**
     * Resize the appliance's storage and report the resulting storage changes.
     *
     * @return the storage changes, keyed by name
     */
    public Map<String, StorageTypes.StorageChange> resizeEx(InvocationContext invocationContext);

}

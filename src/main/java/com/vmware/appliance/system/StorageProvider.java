package com.vmware.appliance.system;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;
import java.util.Map;

/**
 * The {@code StorageProvider} interface provides the asynchronous methods to
 * get the mapping of the appliance's partitions to storage and to resize the
 * appliance's storage.
 */
public interface StorageProvider
    extends Service, StorageTypes {

    /**
     * Get information about the mapping of the appliance's partitions to
     * storage.
     *
     * @param callback The callback to be called with the result of the method invocation.
     */
    public void list(AsyncContext<List<StorageTypes.StorageMapping>> callback);

    /**
     * Resize the appliance storage.
     *
     * @param callback The callback to be called with the result of the method invocation.
     */
    public void resize(AsyncContext<Void> callback);

    /**
     * Resize the appliance's storage and report the resulting storage changes.
     *
     * @param callback The callback to be called with the result of the method invocation.
     */
    public void resizeEx(AsyncContext<Map<String, StorageTypes.StorageChange>> callback);

}

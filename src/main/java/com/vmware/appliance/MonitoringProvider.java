package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * The Monitoring service provides methods to query monitoring data of the
 * appliance.
 */
public interface MonitoringProvider extends Service, MonitoringTypes {
    /**
     * This method implements Query operation for the Monitoring service.
     */
    public void query(MonitoredItemDataRequest item,
           AsyncContext<List<MonitoredItemData>> context);
    /**
     * This method implements List operation for the Monitoring service.
     */
    public void list(AsyncContext<List<MonitoredItem>> context);
    /**
     * This method implements Get operation for the Monitoring service.
     */
    public void get(String statId, AsyncContext<MonitoredItem> context);
}

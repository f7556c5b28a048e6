package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * The Monitoring service provides methods to query monitoring data of the
 * appliance.
 */
public interface MonitoringSyncProvider extends Service, MonitoringTypes {
    /**
     * This method implements query operation for the Monitoring service.
     */
    public List<MonitoredItemData> query(MonitoredItemDataRequest item,
           InvocationContext context);
    /**
     * This method implements list operation for the Monitoring service.
     */
    public List<MonitoredItem> list(InvocationContext context);
    /**
     * This method implements get operation for the Monitoring service.
     */
    public MonitoredItem get(String statId, InvocationContext context);
}

/*
 * Declares the three synchronous operations the skeleton delegates to. Each receives the caller's
 * InvocationContext, and only get returns a value.
 */
package com.vmware.appliance.syslog;

public interface PortsSyncProvider extends com.vmware.vapi.bindings.Service, com.vmware.appliance.syslog.PortsTypes {
       
    void reset(
                    com.vmware.appliance.syslog.PortsTypes.ResetSpec portreset,
            com.vmware.vapi.bindings.server.InvocationContext ctx);
    
    void update(
                    com.vmware.appliance.syslog.PortsTypes.UpdateSpec spec,
            com.vmware.vapi.bindings.server.InvocationContext ctx);
    
    com.vmware.appliance.syslog.PortsTypes.Info get(
            com.vmware.vapi.bindings.server.InvocationContext ctx);
    
}

/*
 * Synchronous contract that returns the database storage health level directly on each call.
 */
package com.vmware.appliance.health;

public interface DatabasestorageSyncProvider extends com.vmware.vapi.bindings.Service, DatabasestorageTypes
{
    public DatabasestorageTypes.HealthLevel get(
           com.vmware.vapi.bindings.server.InvocationContext ic
    );
}

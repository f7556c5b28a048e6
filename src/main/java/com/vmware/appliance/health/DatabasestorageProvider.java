/*
 * Asynchronous contract that reports database storage health, passing a HealthLevel through the
 * context.
 */
package com.vmware.appliance.health;

public interface DatabasestorageProvider extends com.vmware.vapi.bindings.Service, DatabasestorageTypes
{
    public void get(
           com.vmware.vapi.bindings.server.AsyncContext<DatabasestorageTypes.HealthLevel> ac
    );
}

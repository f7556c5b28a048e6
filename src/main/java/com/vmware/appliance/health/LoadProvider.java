/*
 * Asynchronous contract that passes a load HealthLevel back through the given context.
 */
package com.vmware.appliance.health;

public interface LoadProvider extends com.vmware.vapi.bindings.Service, LoadTypes
{
    public void get(
           com.vmware.vapi.bindings.server.AsyncContext<LoadTypes.HealthLevel> ac
    );
}

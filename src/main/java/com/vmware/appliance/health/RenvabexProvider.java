/*
 * Asynchronous contract that produces a Renvabex string result through the async context.
 */
package com.vmware.appliance.health;

public interface RenvabexProvider extends com.vmware.vapi.bindings.Service, RenvabexTypes
{
    public void get(
           com.vmware.vapi.bindings.server.AsyncContext<java.lang.String> ac
    );
}

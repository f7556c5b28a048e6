/*
 * Synchronous contract whose get returns the Renvabex string directly to the caller.
 */
package com.vmware.appliance.health;

public interface RenvabexSyncProvider extends com.vmware.vapi.bindings.Service, RenvabexTypes
{
    public java.lang.String get(
           com.vmware.vapi.bindings.server.InvocationContext ic
    );
}

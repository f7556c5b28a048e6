/*
 * Blocking form of the SSH switch: set takes the flag and get returns it.
 */
package com.vmware.appliance.access;

public interface SshSyncProvider extends com.vmware.vapi.bindings.Service, SshTypes
{
    public void set(
           boolean enabled, 
           com.vmware.vapi.bindings.server.InvocationContext ic
    );
    public boolean get(
           com.vmware.vapi.bindings.server.InvocationContext ic
    );
}

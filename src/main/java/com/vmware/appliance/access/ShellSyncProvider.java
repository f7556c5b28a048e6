/*
 * Server-side synchronous contract for storing a shell configuration and reading it back.
 */
package com.vmware.appliance.access;

public interface ShellSyncProvider extends com.vmware.vapi.bindings.Service, ShellTypes
{
    public void set(
           ShellTypes.ShellConfig config, 
           com.vmware.vapi.bindings.server.InvocationContext ic
    );
    /**
     * Returns the configuration directly instead of through a callback.
     */
    public ShellTypes.ShellConfig get(
           com.vmware.vapi.bindings.server.InvocationContext ic
    );
}

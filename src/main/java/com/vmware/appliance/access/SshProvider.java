/*
 * Asynchronous server contract for switching SSH on or off and reading whether it is enabled.
 */
package com.vmware.appliance.access;

public interface SshProvider extends com.vmware.vapi.bindings.Service, SshTypes
{
    public void set(
           boolean enabled, 
           com.vmware.vapi.bindings.server.AsyncContext<java.lang.Void> ac
    );
    /**
     * The result comes back through the context, not as a return value.
     */
    public void get(
           com.vmware.vapi.bindings.server.AsyncContext<java.lang.Boolean> ac
    );
}

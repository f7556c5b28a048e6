/*
 * Asynchronous deployment type contract: get and reconfigure return nothing and report their Info
 * or Void result through the given AsyncContext.
 */
package com.vmware.vcenter.system_config;

public interface DeploymentTypeProvider extends com.vmware.vapi.bindings.Service, DeploymentTypeTypes {
    public void get(
        com.vmware.vapi.bindings.server.AsyncContext<DeploymentTypeTypes.Info> asyncContext);
    public void reconfigure(
        DeploymentTypeTypes.ReconfigureSpec spec,
        com.vmware.vapi.bindings.server.AsyncContext<Void> asyncContext);
}

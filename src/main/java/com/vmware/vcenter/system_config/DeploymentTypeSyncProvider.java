/*
 * Synchronous deployment type contract: get returns the Info and reconfigure applies a
 * ReconfigureSpec, each receiving the caller's InvocationContext.
 */
package com.vmware.vcenter.system_config;

/**
 * Synchronous provider interface for the deployment type service.
 * 
 */
public interface DeploymentTypeSyncProvider extends com.vmware.vapi.bindings.Service, DeploymentTypeTypes {
    public DeploymentTypeTypes.Info get(
        com.vmware.vapi.bindings.server.InvocationContext context);
    public void reconfigure(
        DeploymentTypeTypes.ReconfigureSpec spec,
        com.vmware.vapi.bindings.server.InvocationContext context);
}

package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.vapi.bindings.annotation.ProviderFor;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * 
 * @see ComponentsTypes
 */
@ProviderFor (ComponentsSyncApiInterface.class)
public interface ComponentsSyncProvider extends com.vmware.vapi.bindings.Service, ComponentsTypes {
    /**
     * 
     * Retrieves the configured components.
     */
    List<com.vmware.appliance.vcenter.settings.v1.config.ComponentsTypes.Info> get(
        InvocationContext ctx
    );
}

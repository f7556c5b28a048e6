package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.vapi.bindings.annotation.ProviderFor;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * 
 * @see ComponentsTypes
 */
@ProviderFor (ComponentsApiInterface.class)
public interface ComponentsProvider extends com.vmware.vapi.bindings.Service, ComponentsTypes {
    /**
     * 
     * Retrieves the configured components.
     */
    void get(
        AsyncContext<List<com.vmware.appliance.vcenter.settings.v1.config.ComponentsTypes.Info>> asyncCtx
    );
}

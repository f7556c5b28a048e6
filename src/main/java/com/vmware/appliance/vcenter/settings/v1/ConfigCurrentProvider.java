package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.annotation.ProviderFor;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The config_current service: the desired state read from the running system.
 *
 * @see ConfigCurrentTypes
 */
@ProviderFor(ConfigCurrentApiInterface.class)
public interface ConfigCurrentProvider extends com.vmware.vapi.bindings.Service, ConfigCurrentTypes {

    /**
     * Gets the current state of every component as a desired state.
     */
    void get(AsyncContext<DesiredState> asyncContext);
}

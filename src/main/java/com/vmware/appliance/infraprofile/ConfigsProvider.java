package com.vmware.appliance.infraprofile;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.annotation.ProviderFor;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.task.bindings.server.AsyncTaskContext;

import java.util.List;

/**
 * Provider of the configs service, implementing the methods dispatched by
 * {@link ConfigsApiInterface}.
 */
@ProviderFor(ConfigsApiInterface.class)
public interface ConfigsProvider extends Service,
    ConfigsTypes {

    // Asynchronous methods

    /**
     * Completes the context with the list of profile infos.
     */
    public void list(AsyncContext<List<ConfigsTypes.ProfileInfo>> _ctx);

    /**
     * Exports the profiles selected by the spec as a string.
     * @param spec Export profiles spec parameters.     
     */
    public void export(ConfigsTypes.ProfilesSpec spec, AsyncContext<String> _ctx);

    /**
     * Validates a profile to be imported; runs as a task.
     * @param spec Import profile spec to validate.     
     */
    public void validate(ConfigsTypes.ImportProfileSpec spec, AsyncTaskContext<ConfigsTypes.ValidationResult> _ctx);

    /**
     * Imports a profile; runs as a task.
     * @param spec import profile parameters     
     */
    public void importProfile(ConfigsTypes.ImportProfileSpec spec, AsyncTaskContext<String> _ctx);
}

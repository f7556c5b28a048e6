package com.vmware.appliance.update;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;
import java.util.Map;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.update.pending} service; a
 * provider implements them.
 */
public interface PendingProvider extends Service, PendingTypes {

    /**
     * Operation {@code list}; completes {@code asyncContext} with its result.
     */
    public void list(PendingTypes.SourceType sourceType,
            String url,
            AsyncContext<List<Summary>> asyncContext);

    /**
     * Operation {@code get}; completes {@code asyncContext} with its result.
     */
    public void get(String version,
            AsyncContext<PendingTypes.Info> asyncContext);

    /**
     * Operation {@code precheck}; completes {@code asyncContext} with its result.
     */
    public void precheck(String version,
            AsyncContext<PendingTypes.PrecheckResult> asyncContext);

    /**
     * Operation {@code stage}; completes {@code asyncContext} with no value.
     */
    public void stage(String version,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code validate}; completes {@code asyncContext} with its result.
     */
    public void validate(String version,
            Map<String, String> userData,
            AsyncContext<PendingTypes.ValidationResult> asyncContext);

    /**
     * Operation {@code install}; completes {@code asyncContext} with no value.
     */
    public void install(String version,
            Map<String, String> userData,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code stage_and_install}; completes {@code asyncContext} with no value.
     */
    public void stageAndInstall(String version,
            Map<String, String> userData,
            AsyncContext<Void> asyncContext);

}

package com.vmware.appliance.update;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;
import java.util.Map;

/**
 * The blocking methods of the {@code com.vmware.appliance.update.pending} service; a provider
 * implements them.
 */
public interface PendingSyncProvider extends Service, PendingTypes {

    /**
     * Operation {@code list}; answers {@code List<Summary>}.
     */
    public List<Summary> list(PendingTypes.SourceType sourceType,
            String url,
            InvocationContext invocationContext);

    /**
     * Operation {@code get}; answers {@code PendingTypes.Info}.
     */
    public PendingTypes.Info get(String version,
            InvocationContext invocationContext);

    /**
     * Operation {@code precheck}; answers {@code PendingTypes.PrecheckResult}.
     */
    public PendingTypes.PrecheckResult precheck(String version,
            InvocationContext invocationContext);

    /**
     * Operation {@code stage}; answers nothing.
     */
    public void stage(String version,
            InvocationContext invocationContext);

    /**
     * Operation {@code validate}; answers {@code PendingTypes.ValidationResult}.
     */
    public PendingTypes.ValidationResult validate(String version,
            Map<String, String> userData,
            InvocationContext invocationContext);

    /**
     * Operation {@code install}; answers nothing.
     */
    public void install(String version,
            Map<String, String> userData,
            InvocationContext invocationContext);

    /**
     * Operation {@code stage_and_install}; answers nothing.
     */
    public void stageAndInstall(String version,
            Map<String, String> userData,
            InvocationContext invocationContext);

}

package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.appliance.vcenter.settings.v1.CheckResult;
import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.annotation.ProviderFor;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Asynchronous contract served by LastCheckResultApiInterface; implementations deliver the
 * CheckResult or an error through the AsyncContext.
 */
@ProviderFor(LastCheckResultApiInterface.class)
public interface LastCheckResultProvider extends Service, LastCheckResultTypes {

    /**
     * Get the last check result.
     * @param ac
     *            context through which the result is delivered.
     */
    void get(AsyncContext<CheckResult> ac);
}

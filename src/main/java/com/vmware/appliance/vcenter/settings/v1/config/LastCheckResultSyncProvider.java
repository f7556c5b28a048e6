/*
 * This is the synchronous provider contract: get receives the invocation context and returns the
 * CheckResult, which LastCheckResultSyncApiInterface converts and sends back.
 */
package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.appliance.vcenter.settings.v1.CheckResult;
import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.annotation.ProviderFor;
import com.vmware.vapi.bindings.server.InvocationContext;

@ProviderFor(LastCheckResultSyncApiInterface.class)
public interface LastCheckResultSyncProvider extends Service, LastCheckResultTypes {

    /**
     * Get the last check result.
     */
    CheckResult get(InvocationContext ctx);
}

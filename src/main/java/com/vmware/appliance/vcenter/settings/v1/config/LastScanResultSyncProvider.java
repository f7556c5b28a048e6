/*
 * This is the synchronous provider contract: get receives the invocation context and returns the
 * ScanResult, which LastScanResultSyncApiInterface converts and sends back.
 */
package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.appliance.vcenter.settings.v1.ScanResult;
import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.annotation.ProviderFor;
import com.vmware.vapi.bindings.server.InvocationContext;

@ProviderFor(LastScanResultSyncApiInterface.class)
public interface LastScanResultSyncProvider extends Service, LastScanResultTypes {

    /**
     * Get the last scan result.
     */
    ScanResult get(InvocationContext ctx);
}

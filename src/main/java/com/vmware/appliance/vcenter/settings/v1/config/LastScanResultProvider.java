package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.appliance.vcenter.settings.v1.ScanResult;
import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.annotation.ProviderFor;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Asynchronous contract served by LastScanResultApiInterface; implementations deliver the
 * ScanResult or an error through the AsyncContext.
 */
@ProviderFor(LastScanResultApiInterface.class)
public interface LastScanResultProvider extends Service, LastScanResultTypes {

    /**
     * Get the last scan result.
     * @param ac
     *            context through which the result is delivered.
     */
    void get(AsyncContext<ScanResult> ac);
}

package com.vmware.appliance.vcenter.settings.v1.config;

/**
 * The interface holds the structures of the last_scan_result service.
 */
public interface LastScanResultTypes {
    /**
     * The canonical identifier of the com.vmware.appliance.vcenter.settings.v1.config.last_scan_result service.
     */
    public static final String _VAPI_SERVICE_ID = "com.vmware.appliance.vcenter.settings.v1.config.last_scan_result";
}

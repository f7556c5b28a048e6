package com.vmware.appliance.vcenter.settings.v1;

/**
 * The interface holds the structures of the config_current service.
 */
public interface ConfigCurrentTypes {
    /**
     * The canonical identifier of the com.vmware.appliance.vcenter.settings.v1.config_current service.
     */
    public static final String _VAPI_SERVICE_ID = "com.vmware.appliance.vcenter.settings.v1.config_current";
}

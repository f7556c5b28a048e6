package com.vmware.appliance.infraprofilev1.pluginHelper;

import com.vmware.appliance.infraprofilev1.commons.Constants;

/**
 * Hands out the reader and writer of one configuration file.
 */
public final class ConfigManagementFactory {

    private ConfigManagementFactory() {
    }

    public static ConfigManagement getInstance(String fileName, Constants.CONFIG_TYPE configType) {
        return new ConfigFileManagement(fileName, configType);
    }
}

/*
 * Declares the AlarmsManagement plugin's fixed name, config version and description, three key
 * strings, two validation messages and a logger.
 */
package com.vmware.appliance.infraprofile.plugins;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlarmsManagementPlugin {

    /**
     * An instance field rather than a static one, so each plugin object fetches its own logger
     * reference when it is built.
     */
    private final Logger _log = LoggerFactory.getLogger(AlarmsManagementPlugin.class);
    private static final String PLUGIN_NAME = "AlarmsManagement";
    private static final String CONFIG_VERSION = "1.0";
    private static final String PLUGIN_DESCRIPTION = "Vcenter Alarms Management";
    private static final String FILE_TYPE = "fileType";
    private static final String KEYS = "keys";
    private static final String DESIRED_STATE_KEY = "alarmsDesiredState";
    private static final String validMsg = "AlarmsManagement plugin " +
            "passes validation.";
    private static final String resolutionMsg = "Fix profile config file as per error message.";
}

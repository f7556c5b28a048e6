/*
 * Exports, imports and validates appliance network settings held in files that have no generic
 * format, one file at a time. The files to handle come from the inherited _notSupportedFileDetails
 * map, and each public operation calls the base class version before it touches that map or the
 * profile. Export reads each file through ApplianceNetworkNonGenericFiles and stores the renamed
 * values under the file's path in the profile config. Import takes those per-file maps back,
 * reverses the renaming and hands them as JSON to a Python script run under sudo. Validate walks
 * every file and key in the config and runs the matching validator from
 * ConfigValidationLogicNetwork.
 */
package com.vmware.appliance.infraprofilev1.plugins;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.appliance.infraprofile.ConfigsTypes;
import com.vmware.appliance.infraprofile.Notification;
import com.vmware.appliance.infraprofile.Notifications;
import com.vmware.appliance.infraprofilev1.commons.Constants;
import com.vmware.appliance.infraprofilev1.core.Profile;
import com.vmware.appliance.infraprofilev1.core.ProfileOperations;
import com.vmware.appliance.infraprofilev1.util.MiscUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApplianceNetworkPlugin extends ProfileOperations {
    private static final String PLUGIN_NAME = "ApplianceNetwork";
    private ApplianceNetworkNonGenericFiles _applianceNetworkSpecificFiles;
    /**
     * Static, yet assigned in the constructor, so each new instance writes the same logger again.
     */
    private static Log _logger;

    public ApplianceNetworkPlugin() {
        _logger = LogFactory.getLog(ApplianceNetworkPlugin.class);
        setName(PLUGIN_NAME);
        // Reads the non generic files and is created with the plugin name.
        _applianceNetworkSpecificFiles = new ApplianceNetworkNonGenericFiles(PLUGIN_NAME);
        setName(PLUGIN_NAME);
        setDescription(PLUGIN_NAME);
    }

    public String getName() {
        return PLUGIN_NAME;
    }

    public void execute() throws Exception
    {
    }

    public void register() throws Exception {
    }

    public void unregister() throws Exception {
    }

    public void cleanup() throws Exception {
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    /*
     * Exports each non generic format file listed in the not supported file details
     * and adds its config values to the profile
     */
    @Override
    public Profile exportProfile() {
        // Any exception in the loop replaces the whole config with one error entry, and files
        // already exported are lost.
        try {
            super.exportProfile();
            Map<String, Object> exportConfigProperties = new LinkedHashMap<>();
            /* looping NotSupportedFileDetails(file name) */
            _notSupportedFileDetails.forEach((fileName, keyDetails) -> {
                _logger.info("Start exporting non generic format file " + fileName);
                Path path = Paths.get(fileName);
                // A missing file is logged and skipped; the return only leaves this lambda, so the
                // next file is still processed.
                if (Files.notExists(path)) {
                    _logger.error(String.format("File %s not found", fileName));
                    return;
                }
                // The keys of keyDetails name the entries to read, and the same map with the flag
                // true then drives the renaming of the result.
                Map<String, Object> exportResult =
                        _applianceNetworkSpecificFiles.export(fileName, new ArrayList<>(keyDetails.keySet()));
                convertUserAcceptableConfigName(exportResult, keyDetails, true);
                exportConfigProperties.put(fileName, (exportResult));
                // The whole accumulated map is copied on every pass; after files A and B, A has
                // been written twice with the same value, so the end state matches one copy at the
                // end.
                getProfile().getConfig().putAll(exportConfigProperties);
                _logger.info("complete importing non generic format file " + fileName);
            });
        } catch (Exception e) {
            _logger.error(String.format("Exception while exporting profile %s", getProfile().getName()), e);
            HashMap<String, Object> errorConfig = new HashMap<String, Object>(){{
                put(Constants.ERROR, "Error occur while exporting");
            }};
            getProfile().setConfig(errorConfig);
        }
        // Trimming runs after both the success path and the error path.
        getProfile().setConfig(MiscUtils.trimConfigValues(getProfile().getConfig()));
        return getProfile();
    }

    @Override
    public boolean importProfile() {
        try {
            super.importProfile();

            /* parsing the file name */
            _notSupportedFileDetails.forEach((fileName, keysToImport) -> {
                _logger.info("Start importing non generic format file " + fileName);

                /* config values of this file from the profile */
                Map<String, Object> configImport = getProfile().getConfig();
                Map<String, Object> configValuesToImport =
                        new ObjectMapper().convertValue(configImport.get(fileName), Map.class);
                // The flag false is the opposite of the one used on export, so the names written
                // by export are read back here.
                convertUserAcceptableConfigName(configValuesToImport, keysToImport, false);

                /* convert map configValuesToImport to string*/
                String values;
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // The settings become one JSON string that is passed as the value of --values.
                    values = mapper.writeValueAsString(configValuesToImport);
                } catch (IOException e) {
                    _logger.error(String.format("Failed to serialize import config object to string"), e);
                    // The checked exception cannot leave the lambda, so it is wrapped; the outer
                    // catch then rethrows it with the profile name.
                    throw new RuntimeException(e);
                }
                String cmd[] = {"sudo", Constants.PYTHON3,
                        "/usr/lib/vmware-infraprofile/config/profile_operations.py", "--file", fileName,
                        "--type", "NA", "--values", values, "--operation", Constants.IMPORT_PROFILE};
                String cmdResult = MiscUtils.executeCmd(cmd);

                // A null result counts as a failed file, but the loop goes on and the method still
                // returns true.
                if (cmdResult == null) {
                    _logger.error("Failed to import non generic format file "+fileName);
                    return;
                }
                _logger.info("Complete importing non generic format file " + fileName);
            });
            return true;
        } catch (Exception e) {
            _logger.error(String.format("Exception while importing profile %s", getProfile().getName()), e);
            // Unlike export, an import failure reaches the caller as an exception.
            throw new RuntimeException(String.format("Exception while importing profile %s", getProfile().getName()), e);
        }
    }



    /* Looping the config and validating all the config
     * Notifications of all configs are collected and returned together
     */
    @Override
    public ConfigsTypes.ValidationResult validateProfile() {
        // This instance is returned only if the base class call throws.
        ConfigsTypes.ValidationResult validationRes = new ConfigsTypes.ValidationResult();
        try {
            validationRes = super.validateProfile();
            List<Notification> allNotfication = new ArrayList<>();
            Map<String, Object> configValidate = getProfile().getConfig();
            configValidate.forEach((fileName, updatedConfigValue) -> {
                // Each config value must be a map; any other value throws, and the catch marks the
                // result INVALID with no notifications.
                Map<String, Object> configsPerFile = (Map<String, Object>) updatedConfigValue;
                configsPerFile.forEach((configKey, configValue) -> {
                    // Keys with no validator give null and add nothing.
                    List<Notification> eachNotfication = validate(fileName, configKey, configValue);
                    if (eachNotfication != null) {
                        allNotfication.addAll(eachNotfication);
                    }
                });
            });

            /* add all notification while returning */
            if (!allNotfication.isEmpty()) {
                Notifications alllNotfs = new Notifications();
                alllNotfs.setErrors(allNotfication);
                validationRes.setNotifications(alllNotfs);
                validationRes.setStatus(ConfigsTypes.ValidationStatus.INVALID);
            }
        } catch (Exception e) {
            _logger.error("Exception while validating profile");
            // Notifications found before the exception are not attached, because they are only set
            // after the loop ends.
            validationRes.setStatus(ConfigsTypes.ValidationStatus.INVALID);
        }
        return validationRes;
    }
    /**
     * Returns null when the file or the key has no validator; otherwise it returns the validator's
     * list, which may be empty.
     */
    private List<Notification> validate(String fileName, String key, Object value) {
        Map<String, Map<String, ConfigValidatorNetwork>> configValidator = ConfigValidationLogicNetwork.getConfigValidator();
        if (configValidator.containsKey(fileName)) {
            ConfigValidatorNetwork configValidate = configValidator.get(fileName).get(key);
            if (configValidate != null) {
                return configValidate.validate(value);
            }
        }
        return null;
    }
}

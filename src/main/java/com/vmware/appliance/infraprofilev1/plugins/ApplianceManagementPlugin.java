/*
 * Exports, imports and validates the appliance-management part of a profile, working on the shared
 * map from getProfile().getConfig(), whose top-level keys are file paths. Export lets the
 * superclass fill the map, turns the stored shell expiry timestamp into minutes left, then reads
 * each file in _notSupportedFileDetails through ApplianceManagementNonGenericFiles. Import
 * reverses the expiry conversion before the superclass writes, then re-runs time-sync commands,
 * then writes each remaining file through the helper or a sudo Python script. Validation adds
 * per-key checks from ConfigValidationLogic on top of the superclass result.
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Plugin class to inform config manager about specific operations
 * required for exporting and importing config values related to Appliance
 * Management.
 */
public class ApplianceManagementPlugin extends ProfileOperations {

    /**
     * Used as the plugin name and description, and passed to the helper for non-generic files.
     */
    private static final String PLUGIN_NAME = "ApplianceManagement";

    /**
     * Reads every existing non-generic file on export, but on import only writes the syslog file;
     * other files go through the Python script.
     */
    private ApplianceManagementNonGenericFiles _applianceManagementSpecificFiles;

    /**
     * Static, but assigned in the constructor, so it stays null until the first instance is built
     * and is reassigned by each later one.
     */
    private static Log _logger;

    /**
     * Key inside the APPLIANCE_CONF section: epoch seconds on the system side, minutes from now in
     * an exported profile.
     */
    private static String SHELL_EXPIRE_TIME_KEY = "Shell Expiration Time";
    /**
     * Section read by the shell-expiry and time-sync steps, and skipped by the non-generic loop in
     * importProfile.
     */
    private static String APPLIANCE_CONF = "/etc/renvabex/appliance/appliance.conf";
    /**
     * Its value, "host", "ntp" or "disabled" in any case, selects the commands run by
     * updateTimeSync.
     */
    private static String TIME_SYNC_MODE = "TimeSync Mode (Host/NTP)";
    
    /**
     * Keeps at most seven fraction digits, so an import value such as 100.123456789 becomes
     * "100.1234568" before being parsed back to a Double.
     */
    DecimalFormat decimalFormat = new DecimalFormat(".#######");

    /**
     * The helper gets the same name that is set as this plugin's name and description.
     */
    public ApplianceManagementPlugin() {
        _logger = LogFactory.getLog(ApplianceManagementPlugin.class);
        setName(PLUGIN_NAME);
        _applianceManagementSpecificFiles = new ApplianceManagementNonGenericFiles(PLUGIN_NAME);
        setName(PLUGIN_NAME);
        setDescription(PLUGIN_NAME);
    }

    /**
     * Returns the constant, whatever setName stored.
     */
    public String getName() {
        
        return PLUGIN_NAME;
    }

    /**
     * super.exportProfile must run first so that the config map holds the appliance.conf values
     * before the expiry conversion reads them.
     */
    @Override
    public Profile exportProfile() {

        try {
            super.exportProfile();
            // Shell expire time calculation
            calculateShellExpireTime( getProfile().getConfig(), true);

            // Accumulates every file read so far; each putAll copies the whole map into the
            // profile, replacing any entry the superclass stored under the same path.
            Map<String, Object> exportConfigProperties = new LinkedHashMap<>();

            _notSupportedFileDetails.forEach((fileName, keyDetails) -> {
                _logger.info("Start exporting non generic format file " + fileName);
                Path path = Paths.get(fileName);
                // A missing file is logged and gets no entry, and export goes on with the next
                // file.
                if (Files.notExists(path)) {
                    _logger.error(String.format("File %s not found", fileName));
                    return;
                }

                // Export values from non generic format file
                Map<String, Object> exportResult = _applianceManagementSpecificFiles.export(fileName, new ArrayList<>(keyDetails.keySet()));
                convertUserAcceptableConfigName(exportResult, keyDetails, true);
                exportConfigProperties.put(fileName, exportResult);
                getProfile().getConfig().putAll(exportConfigProperties);
                _logger.info("complete exporting non generic format file " + fileName);
            });
        } catch (Exception e) {
            _logger.error(String.format("Exception while exporting profile %s", getProfile().getName()), e);
            // Export reports failure through this ERROR entry rather than throwing, so the caller
            // always receives the profile.
            getProfile().getConfig().put(Constants.ERROR, "Error occur while exporting");
        }
        return getProfile();
    }

    @Override
    public boolean importProfile() {

        // The order matters: expiry minutes become an absolute time before super.importProfile
        // writes files, and time sync runs after it.
        try {
            // Calculate Shell exipre time
            calculateShellExpireTime( getProfile().getConfig(), false);
            
            // call to update generic file
            super.importProfile();

            // Update NTP mode
            updateTimeSync(getProfile().getConfig());

            // A failure for one file is logged and the loop moves on; the method still returns
            // true, and only exceptions make it throw.
            _notSupportedFileDetails.forEach((fileName, keysToImport) -> {

                _logger.info("Start importing non generic format file " + fileName);
                // appliance.conf has already been handled by the generic import and the two steps
                // above.
                if (APPLIANCE_CONF.equals(fileName)) {
                    _logger.info(fileName +" import has already completed.");
                    return;
                }

                Map<String, Object> configImport = getProfile().getConfig();
                // Converts the object stored under this file path into a plain Map so it can be
                // renamed and serialized.
                Map<String, Object> configValuesToImport = new ObjectMapper().convertValue(configImport.get(fileName), Map.class);
                // The false flag maps user-facing names back to the keys in keysToImport, the
                // reverse of export.
                convertUserAcceptableConfigName(configValuesToImport, keysToImport, false);

                // The syslog file is written in-process; a missing file is only logged, and
                // importConfig is still called.
                if (Constants.SYSLOG_CONF_FILE.equals(fileName)) {
                    Path path = Paths.get(fileName);
                    if (Files.notExists(path)) {
                        _logger.error(String.format("File %s not found", fileName));
                    }
                    // Import values into non generic format file
                    _applianceManagementSpecificFiles.importConfig(fileName, configValuesToImport);
                }

                else {
                    String values;
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // Other files receive their values as one JSON string passed to
                        // profile_operations.py with the import operation.
                        values = mapper.writeValueAsString(configValuesToImport);
                    } catch (IOException e) {
                        _logger.error(String.format("Failed to serialize import config object to string"), e);
                        throw new RuntimeException(e);
                    }
                    String[] cmd = {"sudo", Constants.PYTHON3, "/usr/lib/vmware-infraprofile/config/profile_operations.py", "--file", fileName, "--values", values, "--operation", Constants.IMPORT_PROFILE};
                    String cmdResult = MiscUtils.executeCmd(cmd);
                    // A null result counts as failure and is only logged.
                    if (cmdResult == null) {
                        _logger.error("Failed to import non generic format file " + fileName);
                        return;
                    }
                }
                _logger.info("Complete importing non generic format file " + fileName);
            });

        } catch (Exception e) {
            _logger.error(String.format("Exception while importing profile %s", getProfile().getName()), e);
            // Import failures abort the whole import, unlike export, which records an ERROR entry.
            throw new RuntimeException(String.format("Exception while importing profile %s", getProfile().getName()), e);
        }
        
        return true;
    }

    /**
     * Appends per-key errors from ConfigValidationLogic after any errors from the generic
     * validation, and marks the result INVALID if there are any. Every top-level config value is
     * cast to a Map. An exception is logged and the result built so far is returned as INVALID.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ConfigsTypes.ValidationResult validateProfile() {

        ConfigsTypes.ValidationResult validationRes = new ConfigsTypes.ValidationResult();
        try {
            // Replaces the empty default; if the superclass throws, that empty result is returned
            // with status INVALID.
            validationRes = super.validateProfile();
            
            _logger.info("Started the validation of ApplianceManagement Properties: " +validationRes.toString());
            List<Notification> allNotification = new ArrayList<>();
            Map<String, Object> configValidate = getProfile().getConfig();

            configValidate.forEach((fileName, updatedConfigValue) -> {

                Map<String, Object> configsPerFile = (Map<String, Object>) updatedConfigValue;
                configsPerFile.forEach((configKey, configValue) -> {
                    // validate returns null when no validator exists, and validators may return
                    // null or an empty list; isNotEmpty skips all of these.
                    List<Notification> eachNotification = validate(fileName, configKey, configValue);
                    if (CollectionUtils.isNotEmpty(eachNotification)) {
                        allNotification.addAll(eachNotification);
                    }
                });
            });

            _logger.info("List of notification after  config value validation: " +allNotification);
            if (!allNotification.isEmpty()) {
                Notifications alllNotfs = new Notifications();

                // Existing errors come first and the new ones follow; only the error list is
                // carried into the new Notifications object.
                if (validationRes.getNotifications() !=null && validationRes.getNotifications().getErrors() != null) {
                    List<Notification> allErrNotfication = new ArrayList<>();
                    allErrNotfication.addAll(validationRes.getNotifications().getErrors());
                    allErrNotfication.addAll(allNotification);
                    alllNotfs.setErrors(allErrNotfication);
                    _logger.info("List of error notification after  config value validation: " +allErrNotfication +"  "+alllNotfs);
                } else {
                    alllNotfs.setErrors(allNotification);
                    _logger.info("List of error only after  config value validation:   " +alllNotfs);
                }
                validationRes.setNotifications(alllNotfs);
                // Set only when new notifications exist; otherwise the superclass status is kept.
                validationRes.setStatus(ConfigsTypes.ValidationStatus.INVALID);
            }
        } catch (Exception e) {
            _logger.error("Exception while validating profile", e);
            validationRes.setStatus(ConfigsTypes.ValidationStatus.INVALID);
        }
        _logger.info("ApplianceManagement properties validation completed final list of notification is : "+validationRes);
        return validationRes;
    }
    
    /**
     * Looks up a validator by file path and then by key, and returns null when either is missing.
     */
    private List<Notification> validate(String fileName, String key, Object value) {
        Map<String,Map<String,ConfigValidator>> configValidator =  ConfigValidationLogic.getConfigValidator();
        if (configValidator.containsKey(fileName)) {
            ConfigValidator configValidate = configValidator.get(fileName).get(key);
            if (configValidate != null ) {
                return configValidate.validate(value);
            }
        }
        return null;
    }

    /**
     * Lifecycle hooks with no work for this plugin.
     */
    public void execute() throws Exception {
       
    }
    
    public void register() throws Exception {
       
    }
    
    public void unregister() throws Exception {
       
    }
    
    public void cleanup() throws Exception {
       
    }
    
    /**
     * Returns the value set in the constructor, PLUGIN_NAME, unless changed later through
     * setDescription.
     */
    @Override
    public String getDescription() {
        return super.getDescription();
    }
    
    /**
     * Privately used method to calculate the ExpireTime for Shell as per
     * system UTC's time.
     */
    @SuppressWarnings("unchecked")
    private void calculateShellExpireTime(Map<String, Object> configResult, boolean isExport) {
        // An empty map is only logged; the containsKey check below then finds nothing to convert.
        if (MapUtils.isEmpty(configResult))
        {
            String process = isExport ? "export" : "import";
            _logger.info("configResult is empty in  calculateShellExpireTime  while "+process);
            
        }
        // Shell expire logic
        if (configResult.containsKey(APPLIANCE_CONF)) {
            Map<String, Object> config = (Map<String, Object>) configResult.get(APPLIANCE_CONF);
            
            // A missing or null expiry value leaves the section unchanged.
            if (config.containsKey(SHELL_EXPIRE_TIME_KEY) &&
                    config.get(SHELL_EXPIRE_TIME_KEY) != null) {
                try {
                    if(isExport) {
                        // The export value must be a Double; (int) truncates the difference before
                        // the integer division, so 1000.7 seconds left gives 1000 / 60 = 16
                        // minutes, and a past time gives zero or a negative value.
                        double time = (Double)config.get(SHELL_EXPIRE_TIME_KEY);
                        int timeInMinutes = (int) (time - System.currentTimeMillis()/1000.0) / 60;
                        config.put(SHELL_EXPIRE_TIME_KEY, timeInMinutes);
                        _logger.info("Shell Timeout export value: "+timeInMinutes);
                    } else{
                        // The import value must be an Integer; 16 becomes now + 960 seconds,
                        // rounded to seven decimals.
                        int time = (Integer)config.get(SHELL_EXPIRE_TIME_KEY);
                        Double convertedTime = (System.currentTimeMillis()/1000.0) + (time * 60);
                        config.put(SHELL_EXPIRE_TIME_KEY, Double.valueOf(decimalFormat.format(convertedTime)));
                        _logger.info("Shell Timeout import value: "+Double.valueOf(decimalFormat.format(convertedTime)));
                    }
                } catch (NumberFormatException | ClassCastException e) {
                    _logger.error("exception while calculating Shell expire  time ", e);
                    // A value of the wrong type, for example an Integer on export, is dropped from
                    // the section instead of being passed on unconverted.
                    config.remove(SHELL_EXPIRE_TIME_KEY);
                }
            }
         }
    }
    
    
    /**
     * Runs only when the profile has an appliance.conf section, and disables toolbox time sync
     * every time. With a mode, it re-enables it and then stops ntpd for "host", starts ntpd for
     * "ntp", or disables again for "disabled"; any other mode leaves it enabled and ntpd
     * untouched. Command results are ignored, and exceptions are logged so that the import
     * continues.
     */
    @SuppressWarnings("unchecked")
    private void updateTimeSync(Map<String, Object> configResult) {
        
        try {
            if (configResult.containsKey(APPLIANCE_CONF)) {
                Map<String, Object> config = (Map<String, Object>) configResult.get(APPLIANCE_CONF);
                String toolbox = "/usr/bin/vmware-toolbox-cmd";
                // First disable all methods of time sync.
                String[] disableCmd = { "sudo", Constants.PYTHON3, "/usr/lib/vmware-infraprofile/config/execute_cmd.py", "--cmd", toolbox+" timesync disable"};
                MiscUtils.executeCmd(disableCmd);
                
                // If VMTools TimeSync needs to be enabled. 
                if (config.containsKey(TIME_SYNC_MODE)) {
                    // A key with a null value throws here; the exception is caught below and only
                    // logged.
                    String mode = config.get(TIME_SYNC_MODE).toString();
                    String[] enableCmd = { "sudo", Constants.PYTHON3, "/usr/lib/vmware-infraprofile/config/execute_cmd.py", "--cmd", toolbox+" timesync enable"};
                    MiscUtils.executeCmd(enableCmd);
                    
                    if (mode.compareToIgnoreCase("host") == 0) {
                        // Stop the NTP service
                        String[] ntpdstop  = { "sudo", Constants.PYTHON3, "/usr/lib/vmware-infraprofile/config/execute_cmd.py", "--cmd", "/sbin/service ntpd stop"};
                        MiscUtils.executeCmd(ntpdstop);                   
                    } else if (mode.compareToIgnoreCase("ntp") == 0) {
                        // start the NTP service
                        String[] ntpstart  = { "sudo", Constants.PYTHON3, "/usr/lib/vmware-infraprofile/config/execute_cmd.py", "--cmd", "/sbin/service ntpd start"};
                        MiscUtils.executeCmd(ntpstart);                       
                    } else if(mode.compareToIgnoreCase("disabled") == 0){
                        MiscUtils.executeCmd(disableCmd);
                    }
                }
            }
        } catch (Exception ex) {
            _logger.error("Failed update TimeSync" ,ex);
        }

    }   
    
}

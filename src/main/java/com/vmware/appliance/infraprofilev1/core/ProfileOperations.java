/*
 * Base class for an on-demand plugin that exports, imports and validates one named profile,
 * meaning a set of configuration files and keys recorded in a database. Each public operation asks
 * DatabaseHelper for that name's file-to-keys and file-to-type details, then walks the files one
 * at a time. A fixed list of files, and every non-JSON import, goes through a Python script run
 * with sudo. Other files go through a ConfigManagement handler that the factory picks by type. The
 * profile name must be set before exportProfile runs. The export result is stored in _profile, and
 * importProfile and validateProfile read _profile. Key names are renamed between real config keys
 * and their user-facing descriptions in both directions, and files whose type is not a CONFIG_TYPE
 * are collected in per-call lists.
 */
package com.vmware.appliance.infraprofilev1.core;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.appliance.infraprofile.ConfigsTypes.ValidationResult;
import com.vmware.appliance.infraprofile.ConfigsTypes.ValidationStatus;
import com.vmware.appliance.infraprofile.Notification;
import com.vmware.appliance.infraprofile.Notifications;
import com.vmware.appliance.infraprofilev1.commons.Constants;
import com.vmware.appliance.infraprofilev1.commons.Constants.CONFIG_TYPE;
import com.vmware.appliance.infraprofile.db.DatabaseHelper;
import com.vmware.appliance.infraprofilev1.pluginHelper.ConfigManagement;
import com.vmware.appliance.infraprofilev1.pluginHelper.ConfigManagementFactory;
import com.vmware.appliance.infraprofilev1.util.JsonUtils;
import com.vmware.appliance.infraprofilev1.util.MiscUtils;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.util.ValidationUtils;
import com.vmware.stellar.plugin.OnDemand;
import com.vmware.vim.sso.client.SamlToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

    public abstract class ProfileOperations extends OnDemand{

        /**
         * One logger shared by every subclass instance.
         */
        public static Log _logger = LogFactory.getLog(ProfileOperations.class);

        // Profile name
        private String _name;

        // Plugin Description
        private String _description;

        // Plugin definition
        private Profile _profile;

        /**
         * In this class the token is only stored and returned.
         */
        private SamlToken _samlToken;

        //Files that require the python script to perform export operations.
        private static final String[] configFiles = { "/storage/renvabex/backup_restore/backup_schedule.json",
                "/etc/shadow", "/etc/ntp.conf"};

        // List of non supported files and corresponding configuration properties.
        protected Map<String, Map<String, String>> _notSupportedFileDetails;

        // List of non supported files that are not config based.
        protected ArrayList<Object> nonGenericFiles;

        /**
         * Constructor
         */
        protected ProfileOperations() {
        }

        /**
         * Get the profile name
         *
         * @return profile name
         */
        public String getName() {
            return _name;
        }

        /**
         * Sets the profile name
         *
         * @param name
         *            profile name
         */
        public void setName(String name) {
            _name = name;
        }

        /**
         * Get plugin details
         *
         * @return profile
         */
        public Profile getProfile() {
            return _profile;
        }

        /**
         * Sets profile details
         *
         * @param profile
         *            Profile details containing the config params.
         */
        public void setProfile(Profile profile) {
            _profile = profile;
        }

        /**
         * Gets the description of the plugin
         *
         * @return the description of the plugin
         */
        public String getDescription() {
            return _description;
        }

        /**
         * Sets the description of the plugin
         *
         * @param description
         *            description of the plugin
         */
        public void setDescription(String description) {
            _description = description;
        }

        /**
         * @return the _samlToken
         */
        public SamlToken getSamlToken() {
            return _samlToken;
        }

        /**
         * @param token
         *            to set _samlToken
         */
        public void setSamlToken(SamlToken token) {
            this._samlToken = token;
        }

        /**
         * Get the configuration properties list supported by plugin for export
         */
        public Profile exportProfile() {
            // The name is the database lookup key for everything below, so a null or empty name
            // fails before any work is done.
            if (StringUtils.isEmpty(_name)) {
                throw new RuntimeException("Profile Name is not set");
            }
            _logger.info(String.format("Start exporting profile %s ", _name));
            // Any profile set earlier is replaced. The new one holds only database metadata until
            // its config is filled in at the end of this method.
            this._profile = createNewProfile();

            // Get Configuration file name, Its key Value.
            Map<String, HashMap<String, String>> configFileKeysMap = new HashMap<>();
            Map<String, String> configFileType = new HashMap<>();
            // The two empty maps are read after this call as file to (config key to description)
            // and file to source type string.
            DatabaseHelper.getProfileConfigKeysDetails(_name, configFileKeysMap, configFileType);

            // Separate representation of non supported files and corresponding properties.
            Map<String, Object> exportConfigProperties = new LinkedHashMap<>();
            // Reset on every export, so it lists only the files skipped in this call because their
            // type string is not a CONFIG_TYPE.
            _notSupportedFileDetails  = new HashMap<>();
            // A return inside this lambda skips only the current file, which then has no entry in
            // the exported config. A thrown RuntimeException ends the whole export.
            configFileKeysMap.forEach((fileName, keysMap) -> {
                _logger.info("Start exporting file " + fileName);
                String sourceType = configFileType.get(fileName);
                Map<String, Object> exportResult = new HashMap<>();
                // Files in the fixed list go through the script whatever their recorded type.
                if (Arrays.asList(configFiles).contains(fileName)) {
                    // Special handling for files in configFiles.
                    _logger.info(String.format("File %s is in configFiles list", fileName));
                    List<String> keys = new ArrayList<>(keysMap.keySet());
                    // The keys go to the script as one argument in List.toString form. For
                    // example, the keys port and server become "[port, server]", in HashMap key
                    // order.
                    String[] cmd = { Constants.SUDO, Constants.PYTHON3, Constants.CONFIG_SCRIPT, "--file", fileName, "--type",
                            sourceType, "--keys", keys.toString(), "--operation", Constants.EXPORT_PROFILE };
                    String cmdResult = MiscUtils.executeCmd(cmd);
                    // A null result is treated as a failed command, and the file is left out of
                    // the export.
                    if (cmdResult == null) {
                        _logger.error(String.format("Failed to export file %s", fileName));
                        return;
                    } else {
                        if (cmdResult.trim().equals(Constants.FILE_NOT_FOUND)) {
                            _logger.error(String.format("File %s not found",fileName));
                            return;
                        }
                        _logger.info(String.format("Successfully executed command  on file %s", fileName));
                        try {
                            // Replace ' for the map values to be a valid JSON.
                            // True for boolean "True" and False for boolean "False" is also replaced.
                            String result = cmdResult.replaceAll("'", "\"").replaceAll("True", "true").replaceAll("False", "false");
                            // The script output must parse as a JSON object for this cast to hold.
                            exportResult = (Map<String, Object>) JsonUtils.deserializeFromJson(result, Map.class);
                        } catch (IOException e) {
                            _logger.error(String.format("IOException while deserializing result from file %s of profile %s", fileName,
                                    _name), e);
                            throw new RuntimeException(String.format(
                                    "Exception while exporting configuration file %s  of profile %s", fileName, _name), e);
                        } catch (ClassNotFoundException e) {
                            _logger.error(String.format("ClassNotFoundException while deserializing result from file %s of profile %s", fileName,
                                    _name), e);
                            throw new RuntimeException(String.format(
                                    "Exception while exporting configuration file %s  of profile %s", fileName, _name), e);
                        }
                    }
                } else {
                    Path path = Paths.get(fileName);
                    if (Files.notExists(path)) {
                        _logger.error(String.format("File %s not found", fileName));
                        return;
                    }
                    CONFIG_TYPE configType = null;
                    try {
                        // The type string must match an enum name exactly. A failed match records
                        // the file and its keys as not supported, and the file is skipped without
                        // an exception.
                        configType = CONFIG_TYPE.valueOf(sourceType);
                    } catch (IllegalArgumentException e) {
                        _notSupportedFileDetails.put(fileName, keysMap);
                        _logger.error(String.format("Unsupported configuration source type: %s", sourceType), e);
                        return;
                    }
                    ConfigManagement configManagement = ConfigManagementFactory.getInstance(fileName, configType);
                    try {
                        // Only the keys recorded in the database for this file are read.
                        exportResult = configManagement.readConfig(new ArrayList<>(keysMap.keySet()));
                    } catch (IOException e) {
                        _logger.error(String.format("Exception while exporting configuration file %s  of profile %s", fileName,
                                _name), e);
                        throw new RuntimeException(String.format(
                                "Exception while exporting configuration file %s  of profile %s", fileName, _name), e);
                    }
                }

                // Renames real keys to their descriptions. For example, with keysMap {ntp.server
                // -> NTP Server} and result {ntp.server: x}, the stored map is {NTP Server: x}. A
                // key missing from the result gets a null value under its description.
                convertUserAcceptableConfigName(exportResult, keysMap, true);
                // The LinkedHashMap keeps files in the order they were handled.
                exportConfigProperties.put(fileName, exportResult);
            });
            this._profile.setConfig(exportConfigProperties);
            _logger.info(String.format("Complete exporting profile %s ", _name));
            return this._profile;
        }

        /**
         * update the properties to the backed up configurations.
         */
        public boolean importProfile() {
            _logger.info("Start importProfile " + _name);
            // Import works on the profile given through setProfile or left by an earlier export.
            // It returns false when either the profile or its config map is null.
            if (getProfile() == null) {
                _logger.error(String.format("No Profile set for plugin %s", _name));
                return false;
            }

            Map<String, Object> configImport = getProfile().getConfig();
            if (configImport == null) {
                _logger.error(String.format("No configuration properties set for profile: %s to update ", getName()));
                return false;
            }

            Map<String, HashMap<String, String>> configFileKeysMap = new HashMap<>();
            Map<String, String> configFileType = new HashMap<>();
            DatabaseHelper.getProfileConfigKeysDetails(_name, configFileKeysMap, configFileType);

            // Prepare the Map for non supported files and corresponding properties.
            _notSupportedFileDetails = new HashMap<>();
            // Each entry maps a file path to its values keyed by description. A file unknown to
            // the database throws, and files handled earlier in the loop stay written.
            configImport.forEach((fileName, updatedConfigValue) -> {
                _logger.info("Start importing file " + fileName);
                if (!configFileKeysMap.containsKey(fileName)) {
                    _logger.error(String.format("File %s is not present in list of meta data config files",fileName));
                    throw new RuntimeException(String.format("File %s is not present in list of meta data config files", fileName));
                }
                String sourceType = (String) configFileType.get(fileName);
                CONFIG_TYPE configType = null;
                try {
                    // Same exact-name rule as in export. An unknown type records the file as not
                    // supported and moves on to the next file.
                    configType = CONFIG_TYPE.valueOf(sourceType);
                } catch (IllegalArgumentException e) {
                    _logger.error(String.format("Unsupported configuration source type: %s", sourceType), e);
                    _notSupportedFileDetails.put(fileName, configFileKeysMap.get(fileName));
                    return;
                }
                // Only JSON files may be absent beforehand, because upsertConfig writes them
                // directly. Any other missing file is skipped.
                Path path = Paths.get(fileName);
                //JSON files are not required to exist before import.
                if (!configType.equals(CONFIG_TYPE.JSON) && Files.notExists(path)) {
                    _logger.error(String.format("File %s not found", fileName));
                    return;
                }

                try {
                    ConfigManagement configManagement = ConfigManagementFactory.getInstance(fileName,configType);
                    // Jackson converts the parsed value into a Map. A value that cannot be
                    // converted raises IllegalArgumentException, which the IOException handler
                    // below does not catch.
                    Map<String, Object> configValuesToImport = new ObjectMapper().convertValue(updatedConfigValue, Map.class);
                    //covert user acceptable config name with Actual Config name used by some files.
                    convertUserAcceptableConfigName(configValuesToImport,  configFileKeysMap.get(fileName), false);
                    // JSON files are written directly, other types go through the python script.
                    if (configType.equals(CONFIG_TYPE.JSON)) {
                        configManagement.upsertConfig(configValuesToImport);
                    } else {
                        ObjectMapper mapper = new ObjectMapper();
                        // All values are serialized into one JSON string and passed to the script
                        // as a single argument.
                        String values = mapper.writeValueAsString(configValuesToImport);
                        String[] cmd = { Constants.SUDO, Constants.PYTHON3, Constants.CONFIG_SCRIPT, "--file",
                                fileName, "--type", sourceType, "--values", values, "--operation", Constants.IMPORT_PROFILE };
                        String cmdResult = MiscUtils.executeCmd(cmd);
                        // A failed command skips this file only, and the method still returns
                        // true.
                        if (cmdResult == null) {
                            _logger.error("Failed to import file " + fileName);
                            return;
                        }
                    }
                } catch (IOException e) {
                    _logger.error(String.format("Exception while importing configuration file %s  of plugin %s", fileName, _name), e);
                    throw new RuntimeException(String.format(
                            "Exception while importing configuration file %s  of plugin %s", fileName, _name), e);
                }
                _logger.info("Complete importing file " + fileName);
            });
            _logger.info("Complete importProfile " + _name);
            // True whenever the loop finishes, even if some files were skipped along the way.
            return true;
        }

        /**
         * Holds no work here. Profile work goes through exportProfile, importProfile and
         * validateProfile.
         */
        public void execute() throws Exception {
        }

        @Override
        public void cleanup() throws Exception {
        }

        @Override
        public void register() throws Exception {

        }

        @Override
        public void unregister() throws Exception {

        }

        /**
        * validateProfile API implementation.
        * 1. Input property map validation
        * 2. system specific data validation like invalid file etc.,
        */
        public ValidationResult validateProfile() {
            _logger.info("Start validateProfile " + getName());
            // The status starts VALID and changes only to INVALID, on an unsupported file or a
            // malformed one. Missing files add warnings only.
            ValidationResult validationRes = new ValidationResult();
            validationRes.setStatus(ValidationStatus.VALID);
            List<Notification> allErrNotifications = new ArrayList<Notification>();
            List<Notification> allWarnNotifications = new ArrayList<Notification>();
            // With no profile or an empty config the method returns VALID before any notifications
            // are attached, so getNotifications stays unset.
            if (getProfile() == null) {
                _logger.error(String.format("No Profile set for plugin %s", getName()));
                return validationRes;
            }

            Map<String, Object> configValidate = getProfile().getConfig();
            if (MapUtils.isEmpty(configValidate)) {
                _logger.error(String.format("No configuration properties set for profile: %s to validate ", getName()));
                return validationRes;
            }

            Map<String, HashMap<String, String>> configFileKeysMap = new HashMap<>();
            Map<String, String> configFileType = new HashMap<>();
            Map<String, String> configFileVald = new HashMap<>();

            DatabaseHelper.getProfileConfigKeysDetails(getName(), configFileKeysMap, configFileType);
            // Fills file to ignore-validation flag. A file missing from this map counts as not
            // supported by vc-profiles.
            DatabaseHelper.getProfileConfigValdidationDetails(getName(), configFileVald);
            // create the list for files which require Non Generic support.
            nonGenericFiles = new ArrayList<>();
            configValidate.forEach((fileName, updatedConfigValue) -> {
                _logger.info("Start Validating file " + fileName);
                if (!configFileVald.containsKey(fileName)) {
                    // File restirction/supported check
                    _logger.error(String.format("File %s is not supported.", fileName));
                    Notifications fileNFNotif = new Notifications();
                    fileNFNotif.setErrors(NotificationUtil.createNotificationList("infraprofile.genericValidation.invalidFile",
                    "File is not supported by vc-profiles." + fileName, "Please make sure the existance of file."));

                    allErrNotifications.addAll(fileNFNotif.getErrors());
                    validationRes.setStatus(ValidationStatus.INVALID);
                    return;
                } else {
                    // Only the exact string "true" skips the remaining checks for a file. Any
                    // other value goes on to the existence and format checks.
                    if (configFileVald.get(fileName).equals("true")) {
                        _logger.info(String.format("Generic Validation ignored for: %s", fileName));
                        return;
                    }
                }

                // File existance check
                if (!ValidationUtils.isFileExists(fileName)) {
                    _logger.error(String.format("File %s not found", fileName));
                    Notifications fileNFNotif = new Notifications();
                    fileNFNotif.setWarnings( NotificationUtil.createNotificationList("infraprofile.genericValidation.invalidFile",
                    "File not found " + fileName, "Import of profile will create the file " + fileName + " in VC."));
                    // A missing file is only a warning, because import can create it. The status
                    // stays as it was.
                    allWarnNotifications.addAll(fileNFNotif.getWarnings());
                    return;
                }

                // Supported Config Type check
                String sourceType = (String) configFileType.get(fileName);
                CONFIG_TYPE configType = null;
                try {
                    configType = CONFIG_TYPE.valueOf(sourceType);
                } catch (IllegalArgumentException e) {
                    _logger.error(String.format("Unsupported configuration source type: %s", sourceType), e);
                    // Recording the file here is the whole outcome. The status is unchanged, and
                    // the format check is skipped for it.
                    nonGenericFiles.add(fileName);
                    return;
                }

                // File Format Validity Check based on the file type retried from the VC-Profiles DB
                if (!ValidationUtils.isValidFileFormat(fileName,
                        com.vmware.appliance.infraprofile.commons.Constants.CONFIG_TYPE.valueOf(configType.name()))) {
                    // The check above maps this enum to the other package's CONFIG_TYPE by
                    // constant name. A name that is not declared there makes valueOf throw.
                    _logger.error(String.format("File %s with format %s is malformed.", fileName, sourceType));
                    Notifications fileFormatNotif = new Notifications();
                    fileFormatNotif.setErrors( NotificationUtil.createNotificationList("infraprofile.genericValidation.invalidFileFormat",
                    "File format is corrupted for " + fileName, "Fix the file format."));
                    allErrNotifications.addAll(fileFormatNotif.getErrors());
                    validationRes.setStatus(ValidationStatus.INVALID);
                    return;
                }
                _logger.info("Completed file format validation for: " + fileName);
            });

            // Errors and warnings are gathered across all files and attached once, after the loop
            // finishes.
            Notifications alllNotfs = new Notifications();
            alllNotfs.setErrors(allErrNotifications);
            alllNotfs.setWarnings(allWarnNotifications);
            validationRes.setNotifications(alllNotfs);
            _logger.info("Completed Basic validation for: " + getName());
            return validationRes;  //may contain either ERROR or WARNINGS.
        }

        /*
         * Convert the actual defined config key into user acceptable format which is provided by the plugin developer.
         * Actual Config key - Actual config key name present in configuration file.
         * User acceptable Config key - User defined Key name, Which called Key description in db for better understanding.
         */
        protected void convertUserAcceptableConfigName(Map<String, Object> configValue,  Map<String, String> configKeysMap, boolean forExport )
        {
            // Works on configValue in place, one database key at a time. Export moves key to
            // description, and import moves description back to key. Because get returns null for
            // an absent entry, every database key ends up present, possibly with a null value. For
            // example, importing {Port: 80} with {port -> Port} leaves {port: 80}.
            configKeysMap.forEach((key, keyDesc) -> {
                  if(forExport){
                    Object object = configValue.get(key);
                    // replace existing Key name with user acceptance key name.
                    configValue.remove(key);
                    configValue.put(keyDesc, object);
                  }else{
                    Object object = configValue.get(keyDesc);
                    configValue.remove(keyDesc);
                    configValue.put(key, object); // replace user specific Key name with actual configuration key name .
                  }
                });
        }

        private Profile createNewProfile() {
            // Row values are keyed by the COLUMN_* names in Constants.
            Map<String, String> pluginDetails = DatabaseHelper.getProfileDetails(_name);
            Profile profile = new Profile();
            profile.setName(_name);
            profile.setVersion(pluginDetails.get(Constants.COLUMN_VERSION));
            profile.setDescription(pluginDetails.get(Constants.COLUMN_PLUGIN_DESCRIPTION));
            this.setDescription(pluginDetails.get(Constants.COLUMN_PLUGIN_DESCRIPTION));
            // The action_perform text is matched against each ActionType string, so
            // "reboot_system" gives REBOOT_SYSTEM. With no match the action is null, and
            // Profile.getAction then reports NO_ACTION.
            profile.setAction(Arrays.stream(Profile.ActionType.values()).filter(
                    value -> value.action().equals(pluginDetails.get(Constants.COLUMN_ACTION_PERFORM))).findFirst()
                    .orElse(null));
            String vcServices = pluginDetails.get(Constants.COLUMN_VC_SERVICE);
            String systemServices = pluginDetails.get(Constants.COLUMN_SYSTEM_SERVICE);
            Map<Profile.ServiceType, List<String>> actionOnServiceMap = new HashMap<>();

            if (StringUtils.isNotEmpty(vcServices)) {
                // The value is split on commas without trimming, so "a,b" gives [a, b] but "a, b"
                // gives [a, " b"]. The result is wrapped in an ArrayList so it can be changed
                // later.
                actionOnServiceMap.put(Profile.ServiceType.VC_SERVICES, new ArrayList(Arrays.asList(vcServices.split(String.valueOf(Constants.LIST_DELIMITER)))));
            }
            if (StringUtils.isNotEmpty(systemServices)) {
                actionOnServiceMap.put(Profile.ServiceType.SYSTEMD, new ArrayList(Arrays.asList(systemServices.split(String.valueOf(Constants.LIST_DELIMITER)))));
            }
            // When both service columns are empty the map is empty, not null.
            profile.setActionOn(actionOnServiceMap);
            return profile;
        }
    }

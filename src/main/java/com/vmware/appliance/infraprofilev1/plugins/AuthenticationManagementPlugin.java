/*
 * Exports, validates and imports the authentication and authorization settings as one named
 * profile by passing each operation to two ordered helpers of each kind. Export gives each
 * collector a fresh SAML token, asks it for its config map, and merges the maps into one ordered
 * config. Import hands the same profile config to each importer in turn and stops at the first
 * failure. Validation first checks the config against a metadata file, then asks each importer to
 * check it, and returns on the first problem. Import and validation both read the profile set
 * earlier through getProfile, so one must be set before they run.
 */
package com.vmware.appliance.infraprofilev1.plugins;

import com.vmware.appliance.infraprofile.ConfigsTypes;
import com.vmware.appliance.infraprofile.Notifications;
import com.vmware.appliance.infraprofilev1.core.Profile;
import com.vmware.appliance.infraprofilev1.core.ProfileOperations;
import com.vmware.appliance.infraprofilev1.plugins.Constants.ValidationTemplate;
import com.vmware.appliance.infraprofile.plugins.validator.ConfigJsonObjectProvider;
import com.vmware.appliance.infraprofile.plugins.validator.ConfigValidationResult;
import com.vmware.appliance.infraprofile.plugins.validator.IConfigMetaDataParser;
import com.vmware.appliance.infraprofile.plugins.validator.IConfigValidator;
import com.vmware.appliance.infraprofile.plugins.validator.ProfileConfigMetaDataParser;
import com.vmware.appliance.infraprofile.plugins.validator.ProfileConfigValidator;
import com.vmware.appliance.infraprofile.plugins.validator.TypeConfigValidatorFactory;
import com.vmware.appliance.infraprofile.plugins.validator.ValidationUtils;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.vim.sso.client.SamlToken;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Plugin Exports Auth Management Data
 */
public class AuthenticationManagementPlugin extends ProfileOperations {
    /**
     * Run in list order by exportProfile, AuthN before AuthZ; that order decides which value wins
     * when both return the same key.
     */
    private List<IConfigCollector> _configCollectors;
    /**
     * Ordered AuthN then AuthZ; importProfile and validateProfile walk them in this order and stop
     * at the first that fails.
     */
    private List<IConfigImporter> _configImporters;
    private IConfigValidator _configValidator;
    private IConfigMetaDataParser _configMetaDataParser;
    /**
     * Static but assigned only in the constructor, so it stays null until the first instance is
     * built, and each new instance reassigns it.
     */
    private static Log _logger;

    private static final String PLUGIN_NAME = "AuthManagement";
    private static final String CONFIG_VERSION = "1.0";
    private static final String PLUGIN_DESCRIPTION = "Authentication & Authorization Management";

    private static final String FILE_TYPE = "fileType";
    private static final String KEYS = "keys";

    public AuthenticationManagementPlugin() {
        _logger = LogFactory.getLog(AuthenticationManagementPlugin.class);
        _configCollectors = new ArrayList<>();
        _configCollectors.add(new AuthNDataCollector());
        _configCollectors.add(new AuthZDataCollector());
        _configImporters = new ArrayList<>();
        _configImporters.add(new AuthNDataImporter(ValidationUtils.getInstance()));
        _configImporters.add(new AuthZDataImporter());
        // Together these check a profile's config in validateProfile: the parser turns the
        // metadata file into rules and the validator applies them to the config map.
        _configValidator = new ProfileConfigValidator(TypeConfigValidatorFactory.createDefaultFactory());
        _configMetaDataParser = new ProfileConfigMetaDataParser(new ConfigJsonObjectProvider());
    }

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

    @Override
    public Profile exportProfile() {
        _logger.info(String.format("Start exporting plugin %s ", PLUGIN_NAME));
        Profile profile = new Profile();
        profile.setName(PLUGIN_NAME);
        profile.setVersion(CONFIG_VERSION);
        profile.setDescription(PLUGIN_DESCRIPTION);
        // LinkedHashMap keeps keys in the order the collectors returned them; with putAll, a later
        // collector replaces an earlier one's value for an equal key.
        Map<String, Object> exportConfigProperties = new LinkedHashMap<>();
        for(IConfigCollector configCollector : _configCollectors) {
            // A token is fetched for each collector rather than once, so each gets whatever
            // getSamlToken returns at that moment.
            SamlToken token = getSamlToken();
            configCollector.setSamlToken(token);
            Map<String, Object> configData = configCollector.getConfigs();
            // A null map is only logged, so the export keeps just the other collector's keys; if
            // both return null, a profile with an empty config is still returned.
            if(configData != null) {
                exportConfigProperties.putAll(configData);
            } else {
                _logger.debug(String.format("No config data found by %s", configCollector.getClass().getName()));
            }
        }
        _logger.debug(String.format("exporting configurations  %s ", exportConfigProperties));
        profile.setConfig(exportConfigProperties);
        _logger.info(String.format("Done exporting plugin %s ", PLUGIN_NAME));
        return profile;
    }

    @Override
    public boolean importProfile() {
        _logger.info(String.format("Start importing plugin %s ", PLUGIN_NAME));
        Profile profile = getProfile();
        // Without a profile there is nothing to apply, so it returns false before any importer
        // runs.
        if (profile == null) {
            _logger.error(String.format("No Profile set for plugin %s", getName()));
            return false;
        }
        Map<String, Object> configtoImport = profile.getConfig();
        _logger.info(String.format("Received Profile: %s ", configtoImport.toString()));

        for(IConfigImporter configImporter : _configImporters) {
            SamlToken token = getSamlToken();
            configImporter.setSamlToken(token);
            // Returning on the first false means the AuthZ importer never runs if AuthN fails;
            // this method does not undo what an earlier importer already applied.
            if (!configImporter.apply(configtoImport)) {
                return false;
            }
        }
        _logger.info(String.format("Done importing plugin %s ", PLUGIN_NAME));
        return true;
    }

    /**
     * Validate Profile
     */
    @Override
    public ConfigsTypes.ValidationResult validateProfile() {
        _logger.info(String.format("Start validating plugin %s ", PLUGIN_NAME));
        ConfigsTypes.ValidationResult result = new ConfigsTypes.ValidationResult();
        // The result starts as VALID with an info notice. Each failure path below overwrites the
        // status and replaces the notifications, so reaching the end unchanged means every check
        // passed.
        setupValidationResultForValid(result, String.format("Plugin %s passes auth validation", PLUGIN_NAME));
        String resolutionMessage = "Fix profile config file as per error message";
        Profile profile = getProfile();
        if ( profile == null ) {
            String errorMessage = String.format("No Profile set for plugin %s", getName());
            _logger.error(errorMessage);
            return setupValidationResultForInvalid(result, errorMessage, resolutionMessage);
        }

        Map<String, Object> configtoImport = profile.getConfig();
        _logger.info("Validating for data correctness.");
        ConfigValidationResult configValidationResult = null;
        try {
            // The metadata file is parsed again on each call, so edits to it take effect at the
            // next validation.
            configValidationResult = _configValidator.validate(configtoImport, _configMetaDataParser.parse(ValidationTemplate
                    .PLUGIN_META_FILE));
        } catch (FileNotFoundException e) {
            String errorMessage = "Meta data json file not found: " + ValidationTemplate.PLUGIN_META_FILE +  ". Inner Exception: " + e.getMessage();
            _logger.error(errorMessage);
            return setupValidationResultForInvalid(result, errorMessage, resolutionMessage);
        } catch (IOException e) {
            String errorMessage = "Meta data json file suffered IO exception: " + ValidationTemplate
                    .PLUGIN_META_FILE +  ". Inner Exception: " + e.getMessage();
            _logger.error(errorMessage);
            return setupValidationResultForInvalid(result, errorMessage, resolutionMessage);
        }
        if(!configValidationResult.isValid()) {
            String errorMessage = String.format("Profile Version '%s' has data validation error: %s", profile.getVersion(), configValidationResult.getMessage() );
            _logger.error(errorMessage);
            return setupValidationResultForInvalid(result, errorMessage, resolutionMessage);
        }

        // No token is set before validate here, unlike before apply in importProfile.
        for(IConfigImporter configImporter : _configImporters) {
            ConfigsTypes.ValidationResult configImporterResult = configImporter.validate(configtoImport);
            if (configImporterResult.getStatus() == ConfigsTypes.ValidationStatus.INVALID) {
                _logger.error(String.format("Profile Version '%s' has import validation error", profile.getVersion()));
                // The importer's own result is returned as is, so its notifications stand in for
                // the prepared ones entirely.
                return configImporterResult;
            }
        }
        _logger.info(String.format("Done validating plugin %s ", PLUGIN_NAME));
        return result;
    }

    @Override
    public String getDescription() {
        return PLUGIN_DESCRIPTION;
    }

    /**
     * Mutates and returns the given result. Its notifications are replaced by a single error under
     * a fixed invalid-format message key that carries the message and resolution text.
     */
    private static ConfigsTypes.ValidationResult setupValidationResultForInvalid(ConfigsTypes.ValidationResult result, String message, String resolution) {
        result.setStatus(ConfigsTypes.ValidationStatus.INVALID);
        Notifications notifications = new Notifications();
        notifications.setErrors(NotificationUtil.createNotificationList("infraprofile.genericValidation.invalidFileFormat",
                message, resolution));
        result.setNotifications(notifications);
        return result;
    }

    /**
     * Mutates and returns the given result with one info notification and a fixed no-resolution
     * text, replacing any notifications it had.
     */
    private static ConfigsTypes.ValidationResult setupValidationResultForValid(ConfigsTypes.ValidationResult result, String message) {
        result.setStatus(ConfigsTypes.ValidationStatus.VALID);
        Notifications notifications = new Notifications();
        notifications.setInfo(NotificationUtil.createNotificationList("infraprofile.validate.results",
                message, "No resolution required"));
        result.setNotifications(notifications);
        return result;
    }
}

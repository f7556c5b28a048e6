/*
 * Checks and applies the authentication settings of an imported profile map. validate walks the
 * "Identity Sources" list and stops at the first problem. For each Active Directory source it asks
 * the local identity manager whether the machine is joined to the named domain; the other sections
 * are not checked. apply passes each section that is present to IdmClientUtil: identity sources,
 * then password, lockout and token policy. Both methods build their failures through
 * setupValidationResult.
 */
package com.vmware.appliance.infraprofilev1.plugins;

import com.vmware.appliance.infraprofile.plugins.IdmClientUtil;
import com.vmware.appliance.infraprofile.ConfigsTypes;
import com.vmware.appliance.infraprofile.Notifications;
import com.vmware.appliance.infraprofile.plugins.validator.ConfigValidationResult;
import com.vmware.appliance.infraprofile.plugins.validator.IValidationUtils;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.identity.idm.ActiveDirectoryJoinInfo;
import com.vmware.identity.idm.IdentityStoreType;
import com.vmware.identity.idm.client.CasIdmClient;
import com.vmware.vim.sso.client.SamlToken;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuthNDataImporter implements IConfigImporter {

    private IValidationUtils validationUtils;
    private static Log _logger;

    public AuthNDataImporter(IValidationUtils validationUtils) {
        // The validator is required, so a null one fails here at construction rather than later
        // inside validate.
        this.validationUtils = Objects.requireNonNull(validationUtils, "validationUtils cannot be null.");
        // The static logger is assigned on each construction. Every instance method runs after a
        // constructor, so the logger is set whenever apply uses it.
        _logger = LogFactory.getLog(AuthNDataImporter.class);
    }

    @Override
    public ConfigsTypes.ValidationResult validate(final Map<String, Object> config) {
        final ConfigsTypes.ValidationResult result = new ConfigsTypes.ValidationResult();
        result.setStatus(ConfigsTypes.ValidationStatus.VALID);

        // A null or empty config, or one without an "Identity Sources" entry, is VALID with no
        // notifications.
        if (config != null && !config.isEmpty()) {
            if (config.containsKey("Identity Sources")) {
                List<Map<String, Object>> configs = (List<Map<String, Object>>) config.get("Identity Sources");
                if (configs != null) {
                    for (Map<String, Object> identityConfig : configs) {
                        String providerTypeName = identityConfig.get("Provider Type").toString();
                        // An entry with an empty provider type is skipped without any check.
                        if (providerTypeName.isEmpty()) {
                            continue;
                        }
                        IdentityStoreType providerType;
                        try {
                            // The name must match an IdentityStoreType constant apart from case.
                            // For example, "identity_store_type_active_directory" upper-cases to
                            // IDENTITY_STORE_TYPE_ACTIVE_DIRECTORY. Any other name returns INVALID
                            // at once.
                            providerType = IdentityStoreType.valueOf(providerTypeName.toUpperCase());
                        } catch (IllegalArgumentException e) {
                            return setupValidationResult(result, ConfigsTypes.ValidationStatus.INVALID, "Unknown Provider Type in Identity Sources: " + providerTypeName, "Fix profile config file as per error message");
                        }

                        if (providerType == IdentityStoreType.IDENTITY_STORE_TYPE_ACTIVE_DIRECTORY) {
                            String adDomain = identityConfig.get("Domain").toString();
                            // A new client to the local identity manager is made for each Active
                            // Directory source. The join status call takes no argument, so the
                            // same machine status is fetched each time and compared with each
                            // source's domain.
                            CasIdmClient idmClient = new CasIdmClient("localhost");
                            ActiveDirectoryJoinInfo adJoinInfo = null;
                            try {
                                adJoinInfo = idmClient.getActiveDirectoryJoinStatus();
                            } catch (Exception e) {
                                return setupValidationResult(result, ConfigsTypes.ValidationStatus.INVALID, "Unable to get AD info. Inner exception: " + e.getMessage(), "Fix profile config file as per error message");
                            }

                            // The rule for matching the domain lives in validationUtils, and its
                            // message becomes the text of the notification.
                            final ConfigValidationResult validationResult = validationUtils.isIdmClientJoinedToDomain(adJoinInfo, adDomain);
                            if (!validationResult.isValid()) {
                                return setupValidationResult(result, ConfigsTypes.ValidationStatus.INVALID, validationResult.getMessage(), "Fix profile config file as per error message");
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public boolean apply(final Map<String, Object> config) {
        // Sections are applied one after another in a fixed order. An exception in one stops the
        // rest and returns false, but sections already passed on stay applied. A null config also
        // ends up in the catch and returns false.
        _logger.info("Start importing the config for Authentication Management");
        try {
            if (config.containsKey("Identity Sources")) {
                // The cast is unchecked. A value that is not a list throws here, and the catch
                // turns that into false.
                List<Map<String, Object>> configs = (List<Map<String, Object>>) config.get("Identity Sources");
                // identity sources carry bind passwords, so only their count is logged
                _logger.info(String.format("Received Identity Config for %d identity source(s)", configs.size()));
                IdmClientUtil.setIdentityConfig("", configs);
            }

            if (config.containsKey("Password Policy")) {
                // Each policy section must be a map, and it is handed to IdmClientUtil as it is.
                Map<String, Object> configs = (Map<String, Object>) config.get("Password Policy");
                _logger.info(String.format("Received Password Config: %s", configs.toString()));
                IdmClientUtil.setPasswordConfig("", configs);
            }

            if (config.containsKey("Lockout Policy")) {
                Map<String, Object> configs = (Map<String, Object>) config.get("Lockout Policy");
                _logger.info(String.format("Received Lockout Config: %s", configs.toString()));
                IdmClientUtil.setLockoutConfig("", configs);
            }

            if (config.containsKey("Token Policy")) {
                Map<String, Object> configs = (Map<String, Object>) config.get("Token Policy");
                _logger.info(String.format("Received Token Config: %s", configs.toString()));
                IdmClientUtil.setTokenConfig("", configs);
            }
        } catch (Exception e) {
            _logger.error("Error while importing Authentication Management Configs", e);
            return false;
        }
        return true;
    }

    @Override
    public void setSamlToken(final SamlToken token) {
    }

    /**
     * Fills in and returns the same result object it is given. Every failure uses the
     * invalidFileFormat message key as an error notification, with the message and resolution as
     * its text.
     */
    private static ConfigsTypes.ValidationResult setupValidationResult(final ConfigsTypes.ValidationResult result,
        final ConfigsTypes.ValidationStatus status, final String message, final String resolution) {
        result.setStatus(status);
        Notifications notifications = new Notifications();
        notifications.setErrors(NotificationUtil.createNotificationList(
            "infraprofile.genericValidation.invalidFileFormat", message, resolution));
        result.setNotifications(notifications);
        return result;
    }
}

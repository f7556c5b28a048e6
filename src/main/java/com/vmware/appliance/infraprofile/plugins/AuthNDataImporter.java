/*
 * Checks and then applies the authentication part of an imported profile, held as a map of named
 * sections. validate looks only at "Identity Sources": every entry needs a provider type naming an
 * IdentityStoreType constant, and Active Directory entries also need a Domain that the injected
 * IValidationUtils checks against this machine's current domain-join status. The first failure
 * returns INVALID with one notification. apply passes each section that is present to
 * IdmClientUtil in a fixed order and reports any exception as false; sections applied before the
 * exception stay applied.
 */
package com.vmware.appliance.infraprofile.plugins;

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

public class AuthNDataImporter implements IConfigImporter{

    /**
     * Injected and checked non-null by the constructor; used only to decide whether the local
     * identity service is joined to the requested domain.
     */
    private IValidationUtils validationUtils;

    private static Log _logger;

    public AuthNDataImporter(IValidationUtils validationUtils) {
        this.validationUtils = Objects.requireNonNull(validationUtils, "validationUtils cannot be null.");
        _logger = LogFactory.getLog(AuthNDataImporter.class);
    }

    @Override
    public ConfigsTypes.ValidationResult validate(Map<String, Object> config) {
        ConfigValidationResult validationResult;
        ConfigsTypes.ValidationResult result = new ConfigsTypes.ValidationResult();
        // The result starts VALID and only setupValidationResult changes it, so a null or empty
        // config, or one without "Identity Sources", is reported VALID.
        result.setStatus(ConfigsTypes.ValidationStatus.VALID);

        if (config != null && !config.isEmpty() && config.containsKey("Identity Sources")) {
            List<Map<String, Object>> identityConfigs = (List<Map<String, Object>>) config.get("Identity Sources");
            // A null list under the key counts as nothing to validate.
            if (identityConfigs != null) {
                // Each failure returns at once, so entries after the first invalid one are never
                // checked.
                for (Map<String, Object> identityConfig : identityConfigs) {
                    // The value is upper-cased before valueOf, so it must match an enum constant
                    // name ignoring case. An unknown name, or a missing "Provider Type" or "Domain"
                    // key, makes the result INVALID.
                    IdentityStoreType providerType;
                    try {
                        providerType = IdentityStoreType.valueOf(identityConfig.get("Provider Type").toString().toUpperCase());
                    } catch (IllegalArgumentException | NullPointerException e) {
                        return setupValidationResult(result, ConfigsTypes.ValidationStatus.INVALID,
                                "Unknown or missing Provider Type in Identity Sources.", "Fix profile config file as per error message");
                    }
                    // Only Active Directory sources get the domain and join checks; every other
                    // provider type passes once its type name parses.
                    if (providerType == IdentityStoreType.IDENTITY_STORE_TYPE_ACTIVE_DIRECTORY) {
                        Object domainValue = identityConfig.get("Domain");
                        if (domainValue == null) {
                            return setupValidationResult(result, ConfigsTypes.ValidationStatus.INVALID,
                                    "Missing Domain in Active Directory identity source.", "Fix profile config file as per error message");
                        }
                        String adDomain = domainValue.toString();

                        // A fresh client on localhost is made for each Active Directory entry, so
                        // the join status is read from the machine the import runs on.
                        CasIdmClient idmClient = new CasIdmClient("localhost");
                        ActiveDirectoryJoinInfo adJoinInfo = null;
                        try {
                            adJoinInfo = idmClient.getActiveDirectoryJoinStatus();
                        } catch (Exception e) {
                            return setupValidationResult(result, ConfigsTypes.ValidationStatus.INVALID,
                                    "Unable to get AD info. Inner exception: " + e.getMessage(), "Fix profile config file as per error message");
                        }

                        // The validator's own message becomes the notification text, so the user
                        // sees why the join check failed.
                        validationResult = validationUtils.isIdmClientJoinedToDomain(adJoinInfo, adDomain);
                        if (!validationResult.isValid()) {
                            return setupValidationResult(result, ConfigsTypes.ValidationStatus.INVALID, validationResult.getMessage(),
                                    "Fix profile config file as per error message");
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Import the Authentication (AuthN) Configs.
     * Currently Supports
     * - Identity Sources
     * - Password Policy
     * - Lockout Policy
     * - Token Policy
     *
     * @param config Raw Configs
     * @return true for Success and false for Failure
     */
    @Override
    public boolean apply(Map<String, Object> config) {
        _logger.info("Start importing the config for Authentication Management");
        // Sections are applied in the order Identity Sources, Password, Lockout, Token. An
        // exception in one skips the rest, and nothing undoes the sections already applied. A null
        // config makes containsKey throw NullPointerException, which the catch turns into false.
        try {
            if (config.containsKey("Identity Sources")) {
                List<Map<String, Object>> identityConfigs = (List<Map<String, Object>>) config.get("Identity Sources");
                // The whole section content is written to the info log before it is applied.
                _logger.info(String.format("Received Identity Config: %s", identityConfigs.toString()));

                IdmClientUtil.setIdentityConfig("", identityConfigs);
            }

            if (config.containsKey("Password Policy")) {
                Map<String, Object> passwordConfig = (Map<String, Object>) config.get("Password Policy");
                _logger.info(String.format("Received Password Config: %s", passwordConfig.toString()));

                IdmClientUtil.setPasswordConfig("", passwordConfig);
            }

            if (config.containsKey("Lockout Policy")) {
                Map<String, Object> lockoutConfig = (Map<String, Object>) config.get("Lockout Policy");
                _logger.info(String.format("Received Lockout Config: %s", lockoutConfig.toString()));

                IdmClientUtil.setLockoutConfig("", lockoutConfig);
            }

            if (config.containsKey("Token Policy")) {
                Map<String, Object> tokenConfig = (Map<String, Object>) config.get("Token Policy");
                _logger.info(String.format("Received Token Config: %s", tokenConfig.toString()));

                IdmClientUtil.setTokenConfig("", tokenConfig);
            }

            return true;
        } catch (Exception e) {
            _logger.error("Error while importing Authentication Management Configs", e);
            return false;
        }
    }

    /**
     * Setting SAML token is not required.
     */
    @Override
    public void setSamlToken(SamlToken token) {

    }

    /**
     * Changes the result passed in and returns it. The status is overwritten and the notifications
     * are replaced by a single error entry, which always uses the same message key whatever the
     * failure.
     */
    private static ConfigsTypes.ValidationResult setupValidationResult(ConfigsTypes.ValidationResult result,
                                                                       ConfigsTypes.ValidationStatus status, String message, String resolution) {
        result.setStatus(status);
        Notifications notifications = new Notifications();
        notifications.setErrors(NotificationUtil.createNotificationList("infraprofile.genericValidation.invalidFileFormat",
                message, resolution));
        result.setNotifications(notifications);
        return result;
    }
}

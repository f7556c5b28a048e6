/*
 * Gathers authentication settings (account lockout, password rules, token limits and external
 * identity sources) into one nested, ordered map for a configuration export. getConfigs calls four
 * private helpers in a fixed order, and each builds its own LinkedHashMap or list so that keys
 * keep the order they were put in. Each helper catches any exception, logs it and returns whatever
 * it had filled so far, so one failing section yields an empty or partial entry instead of
 * aborting the whole collection. The only shared state is the static logger, which the constructor
 * assigns.
 */
package com.vmware.appliance.infraprofilev1.plugins;

import com.vmware.appliance.infraprofile.plugins.IdmClientUtil;
import com.vmware.identity.idm.IIdentityStoreData;
import com.vmware.identity.idm.IIdentityStoreDataEx;
import com.vmware.identity.idm.LockoutPolicy;
import com.vmware.identity.idm.PasswordPolicy;
import com.vmware.identity.idm.client.CasIdmClient;
import com.vmware.vim.sso.client.SamlToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuthNDataCollector implements IConfigCollector {

    /**
     * Static, yet assigned in the constructor, so it stays null until the first instance is built;
     * each later instance reassigns the same logger.
     */
    private static Log _logger;

    public AuthNDataCollector() {
        _logger = LogFactory.getLog(AuthNDataCollector.class);
    }

    /**
     * Keys come out in insertion order, for example Lockout Policy first and Identity Sources
     * last. Every section is always present, because each helper returns a map or list, never
     * null.
     */
    @Override
    public Map<String, Object> getConfigs() {
        _logger.info("Start collecting the config for Authentication Management");

        Map<String, Object> configs = new LinkedHashMap<>();

        configs.put("Lockout Policy", getLockoutPolicyConfigs());
        configs.put("Password Policy", getPasswordPolicyConfigs());
        configs.put("Token Policy", getTokenPolicy());
        configs.put("Identity Sources", getIdentityConfigs());

        _logger.info("Completed collecting the config for Authentication Management");

        return configs;
    }

    /**
     * The token is ignored; none of the helpers take a token, and they use their own client calls.
     */
    @Override
    public void setSamlToken(SamlToken token) {
    }

    /**
     * Reads the lockout policy for the fixed tenant name below. If that lookup fails or returns
     * null, the call on the next line throws and the section comes back as an empty map.
     */
    private Map<String, Object> getLockoutPolicyConfigs() {

        Map<String, Object> lockOutPolicyConfigs = new LinkedHashMap<>();
        try {
            _logger.info("Start collecting the config for Lockout Policy");

            LockoutPolicy lockoutPolicy = IdmClientUtil.getLockoutConfig("vsphere.local");

            lockOutPolicyConfigs.put("Maximum number of failed login attempts", lockoutPolicy.getMaxFailedAttempts());
            lockOutPolicyConfigs.put("Time interval between failures", lockoutPolicy.getFailedAttemptIntervalSec());
            lockOutPolicyConfigs.put("Unlock time", lockoutPolicy.getAutoUnlockIntervalSec());

            _logger.info("Completed collecting the config for Lockout Policy");
        } catch (Exception e) {
            _logger.error("Error While exporting Lockout Policy Configurations", e);
        }

        return lockOutPolicyConfigs;
    }

    /**
     * The log line sits outside the try, so it runs even when the lookup fails. Each failure after
     * that leaves only the entries put before it.
     */
    private Map<String, Object> getPasswordPolicyConfigs() {

        _logger.info("Start collecting the config for Password Policy");

        Map<String, Object> passwordPolicyConfigs = new LinkedHashMap<>();
        try {
            PasswordPolicy passwordConfig = IdmClientUtil.getPasswordConfig("vsphere.local");
            passwordPolicyConfigs.put("Minimum special characters", passwordConfig.getMinimumSpecialCharacterCount());
            passwordPolicyConfigs.put("Minimum alphabetic characters", passwordConfig.getMinimumAlphabetCount());
            passwordPolicyConfigs.put("Minimum uppercase characters", passwordConfig.getMinimumUppercaseCount());
            passwordPolicyConfigs.put("Minimum lowercase characters", passwordConfig.getMinimumLowercaseCount());
            passwordPolicyConfigs.put("Minimum numeric characters", passwordConfig.getMinimumNumericCount());
            // The label says minimum while the value comes from the maximum-adjacent-identical
            // getter; the key text is what appears in the export.
            passwordPolicyConfigs.put("Minimum adjacent identical characters", passwordConfig.getMaximumAdjacentIdenticalCharacterCount());
            passwordPolicyConfigs.put("Previous password reuse restriction", passwordConfig.getProhibitedPreviousPasswordsCount());
            passwordPolicyConfigs.put("Maximum lifetime", passwordConfig.getPasswordLifetimeDays());
            passwordPolicyConfigs.put("Maximum length", passwordConfig.getMaximumLength());
            passwordPolicyConfigs.put("Minimum length", passwordConfig.getMinimumLength());

            _logger.info("Completed collecting the config for Password Policy");
        } catch (Exception e) {
            _logger.error("Error While exporting Password policy Configurations", e);
        }

        return passwordPolicyConfigs;
    }

    /**
     * Unlike the lockout and password helpers, this builds a fresh client per call and asks it for
     * the default tenant instead of using a fixed name. All five values are then read for that
     * tenant.
     */
    private Map<String, Object> getTokenPolicy() {

        Map<String, Object> tokenPolicyConfigs = new LinkedHashMap<>();
        try {
            _logger.info("Start collecting the config for Token Policy");

            CasIdmClient client = new CasIdmClient("localhost");
            String tenantName = client.getDefaultTenant();

            tokenPolicyConfigs.put("Clock tolerance ms", client.getClockTolerance(tenantName));
            tokenPolicyConfigs.put("Maximum token renewal count", client.getRenewCount(tenantName));
            tokenPolicyConfigs.put("Maximum token delegation count", client.getDelegationCount(tenantName));
            tokenPolicyConfigs.put("Maximum Bearer RefreshToken lifetime", client.getMaximumBearerRefreshTokenLifetime(tenantName));
            tokenPolicyConfigs.put("Maximum HoK RefreshToken lifetime", client.getMaximumHoKRefreshTokenLifetime(tenantName));

            _logger.info("Completed collecting the config for Token Policy");

        } catch (Exception e) {
            _logger.error("Error While exporting Token policy Configurations", e);
        }

        return tokenPolicyConfigs;
    }

    /**
     * Returns one map per identity source of external-domain type, in the order the lookup lists
     * them. Sources of other types are skipped, so the list may be empty.
     */
    private List<Map<String, Object>> getIdentityConfigs() {
        _logger.info("Start collecting the config for Identity Sources");

        List<Map<String, Object>> identitySourcesConfigs = new ArrayList<Map<String, Object>>();
        try {
            List<IIdentityStoreData> identitySources = IdmClientUtil.getIdentitySources("");

            for (IIdentityStoreData identitySource : identitySources) {

                // Uses the enum constant's name as text so it can be compared ignoring case below.
                String domainType = identitySource.getDomainType().name() != null ? identitySource.getDomainType().name() : "";
                if (!domainType.isEmpty() && domainType.equalsIgnoreCase("EXTERNAL_DOMAIN")) {
                    Map<String, Object> identitySourceConfig = new LinkedHashMap<>();

                    identitySourceConfig.put("Domain", identitySource.getName());

                    // If a source has no extended data, the next call throws. The loop then stops,
                    // but the maps already added for earlier sources stay in the returned list.
                    IIdentityStoreDataEx extendedIdentityStoreData = identitySource.getExtendedIdentityStoreData();
                    identitySourceConfig.put("Alias", extendedIdentityStoreData.getAlias());
                    identitySourceConfig.put("Base user DN", extendedIdentityStoreData.getUserBaseDn());
                    identitySourceConfig.put("Base group DN", extendedIdentityStoreData.getGroupBaseDn());
                    identitySourceConfig.put("Username", extendedIdentityStoreData.getUserName());
                    identitySourceConfig.put("Password", extendedIdentityStoreData.getPassword());
                    // A missing provider type is written as an empty string rather than left null.
                    identitySourceConfig.put("Provider Type", extendedIdentityStoreData.getProviderType() != null ? extendedIdentityStoreData.getProviderType().name() : "");
                    identitySourceConfig.put("Service principal name", extendedIdentityStoreData.getServicePrincipalName());
                    identitySourceConfig.put("Friendly name", extendedIdentityStoreData.getFriendlyName());
                    // Connection strings, attributes, UPN suffixes and flags are stored as the
                    // objects returned, not converted to text.
                    identitySourceConfig.put("Connection strings", extendedIdentityStoreData.getConnectionStrings());
                    identitySourceConfig.put("Attributes", extendedIdentityStoreData.getAttributeMap());
                    identitySourceConfig.put("UPN suffixes", extendedIdentityStoreData.getUpnSuffixes());
                    identitySourceConfig.put("Flags", extendedIdentityStoreData.getFlags());

                    identitySourcesConfigs.add(identitySourceConfig);
                }
            }
            _logger.info("Completed collecting the config for Identity Sources");
        } catch (Exception e) {
            _logger.error("Error While exporting Identity Sources Configurations", e);
        }

        // Holds every source collected before any failure.
        return identitySourcesConfigs;
    }
}

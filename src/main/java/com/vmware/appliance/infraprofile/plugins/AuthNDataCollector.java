/*
 * Gathers the authentication-management settings into an ordered map with three entries, each a
 * profile policy object filled by copying values from the identity-management service. Lockout and
 * password values come through IdmClientUtil for a fixed tenant name; token values come from a
 * CasIdmClient on localhost, queried for its default tenant. Each policy getter catches any
 * exception, logs it and still returns its object, so one failing lookup leaves that policy partly
 * or wholly unset without stopping the other two. No SAML token is needed, so setSamlToken does
 * nothing.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.LockoutPolicy;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.PasswordPolicy;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.TokenPolicy;
import com.vmware.identity.idm.client.CasIdmClient;
import com.vmware.vim.sso.client.SamlToken;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuthNDataCollector implements IConfigCollector {

    private static Log _logger;

    public AuthNDataCollector() {
        _logger = LogFactory.getLog(AuthNDataCollector.class);
    }

    /**
     * gets the Authentication Info
     *
     * @return a map of CAS configurations.
     */
    @Override
    public Map<String, Object> getConfigs() {
        _logger.info("Start collecting the config for Authentication Management");

        // A LinkedHashMap keeps insertion order, so the exported map always lists Lockout,
        // Password and Token policies in that order.
        Map<String, Object> configs = new LinkedHashMap<>();
        configs.put("Lockout Policy", getLockoutPolicyConfigs());
        configs.put("Password Policy", getPasswordPolicyConfigs());
        configs.put("Token Policy", getTokenPolicy());

        _logger.info("Completed collecting the config for Authentication Management");

        return configs;
    }

    /**
     * Setting SAML token is not required.
     */
    @Override
    public void setSamlToken(SamlToken token) {
    }

    /**
     * Use the IDM Client to get Lockout Policy configurations
     *
     * @return Raw configuration of Lockout Policy
     */
    private LockoutPolicy getLockoutPolicyConfigs() {
        // Created before the try so that a failure still returns an object, with only the fields
        // set before the exception filled in.
        LockoutPolicy vCProfileLocoutPolicy = new LockoutPolicy();
        try {
            _logger.info("Start collecting the config for Lockout Policy");
            // If this lookup throws, none of the three setters run and the caller gets an empty
            // LockoutPolicy under the "Lockout Policy" key.
            com.vmware.identity.idm.LockoutPolicy lockoutPolicy = IdmClientUtil.getLockoutConfig("vsphere.local");
            // The three values are copied unchanged, with no unit conversion between the
            // identity-service policy and the profile policy.
            vCProfileLocoutPolicy.setFailedLoginAttempts(lockoutPolicy.getMaxFailedAttempts());
            vCProfileLocoutPolicy.setFailureInterval(lockoutPolicy.getFailedAttemptIntervalSec());
            vCProfileLocoutPolicy.setUnlockTime(lockoutPolicy.getAutoUnlockIntervalSec());
            _logger.info("Completed collecting the config for Lockout Policy");
        } catch (Exception e) {
            _logger.error("Error While exporting Lockout Policy Configurations", e);
        }
        return vCProfileLocoutPolicy;
    }

    /**
     * Use the IDM Client to get Password Policy configurations
     *
     * @return Raw configuration of Password Policy
     */
    private PasswordPolicy getPasswordPolicyConfigs() {
        _logger.info("Start collecting the config for Password Policy");

        PasswordPolicy vCProfilePasswordPolicy = new PasswordPolicy();

        try {
            // Uses the same fixed tenant name as the lockout lookup, unlike the token policy,
            // which asks the client for its default tenant.
            com.vmware.identity.idm.PasswordPolicy passwordConfig = IdmClientUtil.getPasswordConfig("vsphere.local");
            // Ten fields are copied one to one; an exception part-way leaves the remaining setters
            // unrun and those fields unset.
            vCProfilePasswordPolicy.setSpecialChars(passwordConfig.getMinimumSpecialCharacterCount());
            vCProfilePasswordPolicy.setAlphaChars(passwordConfig.getMinimumAlphabetCount());
            vCProfilePasswordPolicy.setUppercaseChars(passwordConfig.getMinimumUppercaseCount());
            vCProfilePasswordPolicy.setLowercaseChars(passwordConfig.getMinimumLowercaseCount());
            vCProfilePasswordPolicy.setNumericChars(passwordConfig.getMinimumNumericCount());
            vCProfilePasswordPolicy.setAdjIdenticalChars(passwordConfig.getMaximumAdjacentIdenticalCharacterCount());
            vCProfilePasswordPolicy.setPasswordReuse(passwordConfig.getProhibitedPreviousPasswordsCount());
            vCProfilePasswordPolicy.setMaxLife(passwordConfig.getPasswordLifetimeDays());
            vCProfilePasswordPolicy.setMaxLength(passwordConfig.getMaximumLength());
            vCProfilePasswordPolicy.setMinLength(passwordConfig.getMinimumLength());
            _logger.info("Completed collecting the config for Password Policy");
        } catch (Exception e) {
            _logger.error("Error While exporting Password policy Configurations", e);
        }
        return vCProfilePasswordPolicy;
    }

    /**
     * Use the IDM Client to get Token Policy configurations
     *
     * @return Raw configuration of Token Policy
     */
    private TokenPolicy getTokenPolicy() {
        TokenPolicy vCProfileTokenPolicy = new TokenPolicy();
        try {
            _logger.info("Start collecting the config for Token Policy");
            // A new client is built on each call and is not shared with the other getters or kept
            // after the method returns.
            CasIdmClient client = new CasIdmClient("localhost");
            // The tenant is resolved once and reused for all five reads, so every token value
            // comes from the same tenant.
            String tenantName = client.getDefaultTenant();
            vCProfileTokenPolicy.setClockTolerance(client.getClockTolerance(tenantName));
            vCProfileTokenPolicy.setTokenRenewal(client.getRenewCount(tenantName));
            vCProfileTokenPolicy.setTokenDelegation(client.getDelegationCount(tenantName));
            vCProfileTokenPolicy.setBearerRefresh(client.getMaximumBearerRefreshTokenLifetime(tenantName));
            vCProfileTokenPolicy.setHokRefresh(client.getMaximumHoKRefreshTokenLifetime(tenantName));
            _logger.info("Completed collecting the config for Token Policy");
        } catch (Exception e) {
            _logger.error("Error While exporting Token policy Configurations", e);
        }
        return vCProfileTokenPolicy;
    }
}

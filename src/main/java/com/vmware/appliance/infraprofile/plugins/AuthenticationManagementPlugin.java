/*
 * Exposes authentication and authorization settings as one plugin spec. getCurrentDesiredState()
 * runs each collector with a fresh SAML token, merges their maps, and copies the known sections
 * into an AuthenticationManagement object. scan() takes that current state and compares it with a
 * given desired state, after both copies lose their role and privilege descriptions. apply() and
 * validate() return empty results.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.core.ApplyEffect;
import com.vmware.appliance.infraprofile.core.ComponentOperations;
import com.vmware.appliance.infraprofile.core.PluginGlobalContext;
import com.vmware.appliance.infraprofile.core.ValidationResult;
import com.vmware.appliance.infraprofile.plugins.compliance.ComplianceProvider;
import com.vmware.appliance.infraprofile.plugins.validator.ConfigJsonObjectProvider;
import com.vmware.appliance.infraprofile.plugins.validator.IConfigMetaDataParser;
import com.vmware.appliance.infraprofile.plugins.validator.IConfigValidator;
import com.vmware.appliance.infraprofile.plugins.validator.ProfileConfigMetaDataParser;
import com.vmware.appliance.infraprofile.plugins.validator.ProfileConfigValidator;
import com.vmware.appliance.infraprofile.plugins.validator.TypeConfigValidatorFactory;
import com.vmware.appliance.infraprofile.plugins.validator.ValidationUtils;
import com.vmware.appliance.infraprofile.util.JsonUtils;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.AuthenticationManagement;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.LockoutPolicy;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.PasswordPolicy;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.Privileges;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.Roles;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.TokenPolicy;
import com.vmware.vim.sso.client.SamlToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

// Container class for authentication plugin spec
public class AuthenticationManagementPlugin extends ComponentOperations {

   private List<IConfigCollector> _configCollectors;

   private List<IConfigImporter> _configImporters;

   private IConfigValidator _configValidator;
   private IConfigMetaDataParser _configMetaDataParser;

   private static Log _logger;
   private static final String PLUGIN_NAME = "AuthManagement";
   private static final String CONFIG_VERSION = "2.0";
   private static final String PLUGIN_DESCRIPTION = "Authentication & Authorization Management";
   private static final String FILE_TYPE = "fileType";
   private static final String KEYS = "keys";
   public static final String AUTHMGMT_PLUGIN = "authmgmt";

   /**
    * Collectors are queried in list order (AuthN, then AuthZ), which decides which one wins if
    * both return the same key.
    */
   public AuthenticationManagementPlugin() {
      _logger = LogFactory.getLog(AuthenticationManagementPlugin.class);

      _configCollectors = new ArrayList<>();
      _configCollectors.add(new AuthNDataCollector());
      _configCollectors.add(new AuthZDataCollector());

      _configImporters = new ArrayList<>();
      _configImporters.add(new AuthNDataImporter(ValidationUtils.getInstance()));
      _configImporters.add(new AuthZDataImporter());

      _configValidator = new ProfileConfigValidator(TypeConfigValidatorFactory.createDefaultFactory());
      _configMetaDataParser = new ProfileConfigMetaDataParser(new ConfigJsonObjectProvider());
   }

   /**
    * This is utilizing the get operation to get the current desired state of plugin
    */
   @Override
   public Object getCurrentDesiredState() {
      _logger.info(String.format("Collecting Current state of plugin %s ", PLUGIN_NAME));
      final AuthenticationManagement authManagement = new AuthenticationManagement();
      final Map<String, Object> exportConfigProperties = new LinkedHashMap<>();
      // A token is fetched for each collector just before its getConfigs() call.
      for (IConfigCollector configCollector : _configCollectors) {
         SamlToken token = getSamlToken();
         configCollector.setSamlToken(token);
         final Map<String, Object> configData = configCollector.getConfigs();
         if (configData != null) {
            // putAll overwrites keys already present, so a later collector replaces an earlier
            // one's value under the same section name.
            exportConfigProperties.putAll(configData);
         } else {
            _logger.debug(String.format("No config data found by %s", configCollector.getClass().getName()));
         }
      }
      // When no collector returned data, the spec is returned with no sections set. A section
      // whose key is missing is set to null. Values must already be of the spec types, or the
      // casts throw ClassCastException.
      if (!exportConfigProperties.isEmpty()) {
         // add data to plugin spec
         authManagement.setLockoutPolicy((LockoutPolicy) exportConfigProperties.get("Lockout Policy"));
         authManagement.setPasswordPolicy((PasswordPolicy) exportConfigProperties.get("Password Policy"));
         authManagement.setTokenPolicy((TokenPolicy) exportConfigProperties.get("Token Policy"));
         authManagement.setGlobalPermissions((List) exportConfigProperties.get("Global Permissions"));
         authManagement.setPrivileges((List<Privileges>) exportConfigProperties.get("Privileges"));
         authManagement.setRoles((List<Roles>) exportConfigProperties.get("Roles"));
      }
      _logger.debug(String.format("Current state of plugin is %s ", authManagement.toString()));
      _logger.info(String.format("Done exporting plugin %s ", PLUGIN_NAME));
      return authManagement;
   }

   @Override
   public Object getDesiredState() {
      // Returns the state freshly collected from the system, the same as getCurrentDesiredState().
      return getCurrentDesiredState();
   }

   /**
    * Returns an empty apply effect; the config is not applied.
    * 
    * @param config data
    * @param globalContext of plugin
    */
   @Override
   public ApplyEffect apply(final Object config, final PluginGlobalContext globalContext) {
      return new ApplyEffect();
   }

   /**
    * Returns an empty validation result; the config is not validated.
    *
    * @param config data
    * @param globalContext of plugin
    */
   @Override
   public ValidationResult validate(final Object config, final PluginGlobalContext globalContext) {
      return new ValidationResult();
   }

   /**
    * Scans the given plugin spec and collect the current state. compares the current state with
    * desired state and generates the compliance result
    * 
    * @param desiredState
    * @return Compliance Result
    */
   @Override
   public ComplianceResult scan(Object desiredState) {
      // Any failure, including a desiredState that is not an AuthenticationManagement, is logged
      // and rethrown as a RuntimeException, never returned as a result.
      ComplianceResult complianceResult = null;
      try {
         AuthenticationManagement currentAuthSpec = (AuthenticationManagement) getCurrentDesiredState();
         AuthenticationManagement desiredAuthSpec = (AuthenticationManagement) desiredState;

         // remove the description from current and desired state as current state
         // will not have description set by default.
         AuthenticationManagement current = removeDescription(currentAuthSpec);
         AuthenticationManagement desired = removeDescription(desiredAuthSpec);
         final ComplianceProvider complianceProvider = new ComplianceProvider();
         complianceResult = complianceProvider.getCompliance(current, desired);
         return complianceResult;

      } catch (Exception e) {
         _logger.error("Error occured while getting compliance", e);
         throw new RuntimeException("Error occured while getting compliance", e);
      }
   }

   /**
    * Works on a copy made by converting to JSON and back, so the caller's spec keeps its
    * descriptions. Null role or privilege lists are left as they are, and every description in the
    * lists is cleared, so the comparison ignores them.
    */
   private static AuthenticationManagement removeDescription(AuthenticationManagement authManagement)
         throws IOException {
      AuthenticationManagement auth =
            (AuthenticationManagement) JsonUtils.fromJson(JsonUtils.toJson(authManagement), AuthenticationManagement._getClassType());
      List<Roles> roles = auth.getRoles();
      if (roles != null) {
         for (Roles r : roles) {
            r.setDescription(null);
         }
      }
      List<Privileges> privs = auth.getPrivileges();
      if (privs != null) {
         for (Privileges p : privs) {
            p.setDescription(null);
         }
      }

      return auth;
   }

   @Override
   public void unregister() {

   }

   private static ValidationResult setupValidationResultForInvalid(ValidationResult result, String message,
         String resolution) {
      return new ValidationResult();
   }

   private static ValidationResult setupValidationResultForValid(ValidationResult result, String message) {
      return new ValidationResult();
   }
}

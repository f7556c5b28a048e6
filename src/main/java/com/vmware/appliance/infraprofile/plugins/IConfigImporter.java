/*
 * Contract for components that validate a string-keyed configuration map, apply it with a boolean
 * result, and accept a SAML token.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.ConfigsTypes;
import com.vmware.vim.sso.client.SamlToken;

import java.util.Map;

public interface IConfigImporter {
   ConfigsTypes.ValidationResult validate(Map<String, Object> confs);
   boolean apply(Map<String, Object> confs);
   void setSamlToken(SamlToken samlToken);
}

/*
 * Contract for components that report configuration as a string-keyed map and accept a SAML token.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.vim.sso.client.SamlToken;

import java.util.Map;

public interface IConfigCollector {
   Map<String, Object> getConfigs();
   void setSamlToken(SamlToken samlToken);
}

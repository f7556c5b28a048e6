/*
 * Collector contract: the plugin sets a SAML token, then calls getConfigs and skips a null result.
 */
package com.vmware.appliance.infraprofilev1.plugins;

import com.vmware.vim.sso.client.SamlToken;

import java.util.Map;

/**
 * Collector interface for plugins
 */
public interface IConfigCollector {

    Map<String, Object> getConfigs();

    void setSamlToken(SamlToken token);
}

/*
 * Importer contract: validate reports problems in a config map, and apply writes the map and
 * returns success after the plugin sets a token.
 */
package com.vmware.appliance.infraprofilev1.plugins;

import com.vmware.appliance.infraprofile.ConfigsTypes;
import com.vmware.vim.sso.client.SamlToken;

import java.util.Map;

public interface IConfigImporter {
    ConfigsTypes.ValidationResult validate(Map<String, Object> configToImport);

    boolean apply(Map<String, Object> configtoImport);

    void setSamlToken(SamlToken token);
}

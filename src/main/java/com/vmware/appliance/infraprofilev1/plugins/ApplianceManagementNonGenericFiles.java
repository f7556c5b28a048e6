package com.vmware.appliance.infraprofilev1.plugins;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.appliance.infraprofilev1.commons.Constants;
import com.vmware.appliance.infraprofilev1.util.MiscUtils;

import java.util.Map;

/**
 * The appliance management files of a format the configuration engine does not know: read as the
 * network plugin's are, and written through the profile operations script (type NA).
 */
public class ApplianceManagementNonGenericFiles extends ApplianceNetworkNonGenericFiles {

    public ApplianceManagementNonGenericFiles(String pluginName) {
        super(pluginName);
    }

    public void importConfig(String fileName, Map<String, Object> values) {
        String json;
        try {
            json = new ObjectMapper().writeValueAsString(values);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
        String[] cmd = {Constants.SUDO, Constants.PYTHON3, Constants.CONFIG_SCRIPT, "--file", fileName, "--type", "NA",
                "--values", json, "--operation", Constants.IMPORT_PROFILE};
        if (MiscUtils.executeCmd(cmd) == null) {
            throw new RuntimeException(String.format("Failed to import file %s of plugin %s", fileName, _pluginName));
        }
    }
}

package com.vmware.appliance.infraprofilev1.plugins;

import com.vmware.appliance.infraprofilev1.commons.Constants;
import com.vmware.appliance.infraprofilev1.util.JsonUtils;
import com.vmware.appliance.infraprofilev1.util.MiscUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads the keys of a plugin's files whose format the configuration engine does not know, through
 * the profile operations script (type NA), as the plugins import them.
 */
public class ApplianceNetworkNonGenericFiles {
    private static final Log _logger = LogFactory.getLog(ApplianceNetworkNonGenericFiles.class);
    protected final String _pluginName;

    public ApplianceNetworkNonGenericFiles(String pluginName) {
        _pluginName = pluginName;
    }

    /**
     * @return the values of the keys found in the file; an empty map when the script fails
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> export(String fileName, List<String> keys) {
        String[] cmd = {Constants.SUDO, Constants.PYTHON3, Constants.CONFIG_SCRIPT, "--file", fileName, "--type", "NA",
                "--keys", keys.toString(), "--operation", Constants.EXPORT_PROFILE};
        String cmdResult = MiscUtils.executeCmd(cmd);
        if (cmdResult == null || cmdResult.trim().equals(Constants.FILE_NOT_FOUND)) {
            _logger.error(String.format("Failed to export file %s of plugin %s", fileName, _pluginName));
            return new HashMap<>();
        }
        try {
            // The script prints a python dict: quotes and booleans are turned into JSON.
            return (Map<String, Object>) JsonUtils.deserializeFromJson(
                    cmdResult.replaceAll("'", "\"").replaceAll("True", "true").replaceAll("False", "false"), Map.class);
        } catch (Exception e) {
            throw new RuntimeException(String.format("Exception while exporting file %s of plugin %s", fileName, _pluginName), e);
        }
    }
}

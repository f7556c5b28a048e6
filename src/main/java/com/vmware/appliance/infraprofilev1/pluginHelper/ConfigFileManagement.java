/*
 * Reads, writes and deletes keys in one configuration file whose format is fixed at construction.
 * Every operation loads a fresh configuration through BuilderFactory, and XML files are switched
 * to XPath keys. Writes and deletes edit the loaded configuration in memory and save it back
 * through saveConfigFile. A JSON upsert first has an external Python script, run with sudo, copy
 * the file to a temp path, and the edits are saved there. A second script call then passes the
 * original path with the import operation. moFileName is the state these methods share, and a JSON
 * upsert leaves it pointing at the temp path.
 */
package com.vmware.appliance.infraprofilev1.pluginHelper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.appliance.infraprofilev1.commons.Constants;
import com.vmware.appliance.infraprofilev1.util.JsonUtils;
import com.vmware.appliance.infraprofilev1.util.MiscUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.configuration2.FileBasedConfiguration;
import org.apache.commons.configuration2.YAMLConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.io.FileHandler;
import org.apache.commons.configuration2.tree.xpath.XPathExpressionEngine;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.yaml.snakeyaml.DumperOptions;

public class ConfigFileManagement implements ConfigManagement {
    private static Log mLogger = LogFactory.getLog(ConfigFileManagement.class);
    /**
     * The path every load and save uses; upsertConfig replaces it with TEMP_INFRAPROFILE for JSON,
     * and later calls on the same instance keep that path.
     */
    private String moFileName;
    private Constants.CONFIG_TYPE moConfigType;
    /**
     * These paths are compared with the caller's original file name in upsertConfig to choose
     * special handling before the write.
     */
    private final String FIRWALL_CONF = "/etc/vmware/appliance/firewall.conf";
    private final String UPDATE_CONF = "/etc/renvabex/appliance/software_update_policy.conf";
    private final String BACKUP_SCHEDULE = "/storage/renvabex/backup_restore/backup_schedule.json";
    private final String TEMP_INFRAPROFILE = "/usr/lib/vmware-infraprofile/infraprofile_temp";

    ConfigFileManagement(String fileName, Constants.CONFIG_TYPE configType) {
        moFileName = fileName;
        moConfigType = configType;
    }

    @Override
    public Map<String, Object> readConfig(List<String> configPropertiesKey) throws IOException {
        mLogger.info("Start Reading config data from file " + moFileName);

        // A null or empty key list is rejected with an unchecked exception rather than producing
        // an empty result.
        if (CollectionUtils.isEmpty(configPropertiesKey)) {
            mLogger.error("properties key list is empty");
            throw new RuntimeException("properties key list is empty");
        }
        FileBasedConfiguration configuration = getConfiguration();
        // For XML, XPath keys replace the default dotted syntax, so callers pass paths such as
        // "a/b".
        if (moConfigType == Constants.CONFIG_TYPE.XML) {
            ((PrettyXMLConfiguration) configuration).setExpressionEngine(new XPathExpressionEngine());
        }
        // Return selected Config data
        Map<String, Object> configDataMap =
                configPropertiesKey.stream().filter(key -> {
                    // Absent keys are logged and left out, so the result may hold fewer entries
                    // than requested, or none; passing the same present key twice makes
                    // Collectors.toMap throw IllegalStateException.
                    if (configuration.containsKey(key)) {
                        return true;
                    } else {
                        mLogger.error(key + " is not present in config file " + moFileName);
                        return false;
                    }
                }).collect(Collectors.toMap(key -> key, key -> configuration.getProperty(key)));

        if (mLogger.isDebugEnabled())
            mLogger.debug("Selected config data of file " + moFileName + " " + configDataMap);

        mLogger.info("Completed reading config data from file " + moFileName);
        return configDataMap;
    }

    @Override
    public boolean upsertConfig(Map<String, Object> configPropertiesToUpsert) throws IOException {
        mLogger.info("Start writing config data into file " + moFileName);
        // Keeps the caller's path: moFileName may be switched to the temp path below, but the
        // special-file checks and the final import command use this original.
        String filename = moFileName;
        if (MapUtils.isEmpty(configPropertiesToUpsert)) {
            mLogger.error("Input arguments contains no properties to update");
            throw new RuntimeException("Input arguments contains no properties to update");
        }
        // For JSON the script copies the file to TEMP_INFRAPROFILE, and the loading and saving
        // below go to that copy; a null executeCmd result counts as failure and aborts with
        // IOException.
        if (moConfigType == Constants.CONFIG_TYPE.JSON) {
            String[] cmd = {"sudo",
                    Constants.PYTHON3,
                    "/usr/lib/vmware-infraprofile/config/profile_operations.py",
                    "--file",
                    TEMP_INFRAPROFILE,
                    "--type",
                    "JSON",
                    "--copy",
                    moFileName};

            String result = MiscUtils.executeCmd(cmd);

            if (result == null) {
                mLogger.error("Failed to create file" + TEMP_INFRAPROFILE);
                throw new IOException("Failed to create file " + TEMP_INFRAPROFILE);
            }
            moFileName = TEMP_INFRAPROFILE;
        }

            FileBasedConfiguration configuration = getConfiguration();

            // For these files the map is reshaped and the loaded content cleared, so the saved
            // file holds only the new keys. Because clear comes after the conversion, a conversion
            // that throws leaves the original map merged into the existing content.
            if (FIRWALL_CONF.equals(filename)) {
                try {
                    configPropertiesToUpsert = JsonUtils.unflattenMap(configPropertiesToUpsert, JsonInclude.Include.NON_NULL);
                    configuration.clear();
                } catch (Exception ex) {
                    mLogger.error("Error occured while unflattening the map", ex);
                }
            }
            if (UPDATE_CONF.equals(filename)) {
                try {
                    configPropertiesToUpsert = JsonUtils.handleUpdateConf(configPropertiesToUpsert);
                    configuration.clear();
                } catch (Exception ex) {
                    mLogger.error("Error occured while handleing update conf", ex);
                }
            }
            // The backup schedule is always cleared first, so an upsert replaces the whole file.
            if (BACKUP_SCHEDULE.equals(filename)) {
                configuration.clear();
            }
            if (moConfigType == Constants.CONFIG_TYPE.XML) {
                ((PrettyXMLConfiguration) configuration).setExpressionEngine(new XPathExpressionEngine());
            }

            // Effectively final copy for the lambda, since configPropertiesToUpsert may have been
            // reassigned above.
            final Map<String, Object> finalConfigPropertiesToUpsert = configPropertiesToUpsert;
            configPropertiesToUpsert.forEach((propertiesKey, propertiesValue) ->
            {
                // Null values are skipped, so an upsert cannot remove a key; deleteConfig does
                // that.
                if (propertiesValue == null) {
                    mLogger.info("Empty value of key " + propertiesKey + " , So ignoring");
                } else {
                    // For a JSON single-element collection, the last key segment goes into a
                    // static list on PrettyJSONConfiguration: "net.dns.servers" adds "servers",
                    // and a key without '.' gives lastIndexOf -1, so the whole key is added.
                    if (moConfigType == Constants.CONFIG_TYPE.JSON && (propertiesValue instanceof Collection) && (((Collection) propertiesValue).size() == 1)) {
                        PrettyJSONConfiguration.getConfigArrayOneValue().add(propertiesKey.substring(propertiesKey.lastIndexOf(".") + 1));
                        mLogger.info(" Adding " + " in getConfigArrayOneValue  " + propertiesKey.substring(propertiesKey.lastIndexOf(".") + 1));
                    }
                    // setProperty replaces the existing value, while addProperty creates the key.
                    if (configuration.containsKey(propertiesKey)) {
                        configuration.setProperty(propertiesKey, finalConfigPropertiesToUpsert.get(propertiesKey));
                    } else {
                        configuration.addProperty(propertiesKey, finalConfigPropertiesToUpsert.get(propertiesKey));
                    }
                }
            });
            // Saved to moFileName, which for JSON is the temp copy.
            saveConfigFile(configuration);
            // The import call runs after every save and uses the original path; a null result
            // returns false even though the file was already saved.
            String[] cmd = {"sudo",
                    Constants.PYTHON3,
                    "/usr/lib/vmware-infraprofile/config/profile_operations.py",
                    "--file",
                    filename,
                    "--type",
                    "JSON",
                    "--operation",
                    Constants.IMPORT_PROFILE};
            String result = MiscUtils.executeCmd(cmd);

            if (result == null) {
                mLogger.error("Falied to write config data into file" + filename);
                return false;
            }
            mLogger.info("Completed writing config data into file " + filename);
            return true;
        }


    @Override
    public boolean deleteConfig(List<String> configPropertiesKey) throws IOException {
        mLogger.info("Start deleting config data from file " + moFileName);
        if (CollectionUtils.isEmpty(configPropertiesKey)) {
            throw new RuntimeException("properties key list is empty");
        }
        // Keys not found are only logged; the file is still saved and true is returned, and only a
        // load or save failure surfaces, as IOException.
        FileBasedConfiguration configuration = getConfiguration();
        if (moConfigType == Constants.CONFIG_TYPE.XML) {
            ((PrettyXMLConfiguration) configuration).setExpressionEngine(new XPathExpressionEngine());

        }
        configPropertiesKey.forEach(propertiesKey -> {

            if (configuration.containsKey(propertiesKey)) {
                configuration.clearProperty(propertiesKey);
            } else {
                mLogger.error(propertiesKey + " key is not present in config file " + moFileName);
            }
        });

        saveConfigFile(configuration);
        mLogger.info("Complete deleting config data from file " + moFileName);
        return true;
    }

    @Override
    public boolean validateConfig(Map<String, Object> ConfigPropertiesToValidate) {
        // Returns false for every input without inspecting it.
        return false;
    }

    private void saveConfigFile(FileBasedConfiguration configuration) throws IOException {
        try {
            // YAML is dumped through a writer in block style, so nested maps print on separate
            // indented lines rather than inline braces.
            if (moConfigType == Constants.CONFIG_TYPE.YAML) {
                DumperOptions dumperOptions = new DumperOptions();
                dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
                try (FileWriter writer = new FileWriter(moFileName)) {
                    ((YAMLConfiguration) configuration).dump(writer, dumperOptions);
                }
            } else {
                // Other formats are written to moFileName by FileHandler.
                FileHandler handler = new FileHandler(configuration);
                handler.save(moFileName);
            }
        } catch (ConfigurationException | IOException e) {
            mLogger.error("Exception while writing config file " + moFileName, e);
            throw new IOException("Exception while writing config file " + moFileName, e);
        }
    }

    private FileBasedConfiguration getConfiguration() throws IOException {
        try {
            // A new builder per call means every operation sees the file's current content rather
            // than a cached copy.
            return (FileBasedConfiguration) BuilderFactory.getInstance().newConfigurationBuilder(moConfigType, moFileName).getConfiguration();

        } catch (ConfigurationException e) {
            mLogger.error("Exception while loading config file " + moFileName, e);

            throw new IOException("Exception while loading  config file " + moFileName, e);
        }
    }
}

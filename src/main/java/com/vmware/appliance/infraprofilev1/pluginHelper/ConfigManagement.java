package com.vmware.appliance.infraprofilev1.pluginHelper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * ConfigFileManagement throws RuntimeException when the key list or map is null or empty, and
 * wraps load and save errors in IOException.
 */
public interface ConfigManagement {

    //return property value for the given properties key list
    Map<String, Object> readConfig(List<String> configPropertiesKey) throws IOException;

    //if the property exists then update the value else add it into configuration
    boolean upsertConfig(Map<String, Object> configPropertiesToUpsert) throws IOException;

    //delete property from configuration
    boolean deleteConfig(List<String> configPropertiesKey) throws IOException;

    //validate configuration
    boolean validateConfig(Map<String, Object> configPropertiesToValidate);
}

package com.vmware.h5sc.controllers;

import com.vmware.h5sc.config.AppData;
import com.vmware.h5sc.config.TabSpec;

import java.util.List;
import java.util.Map;

/**
 * <p>This class represents the data that is transported back to Chrome UI when data is requested
 */
public class ChromeData {

    /**
     * List of the TabSpec
     */
    public List<TabSpec> apps;

    /**
     * List of the AppWithConfigError
     */
    public List<AppData.AppWithConfigError> appsWithError;

    /**
     * JSON object of the preference
     */
    public String preferenceJson;

    /**
     * Message source of the locale properties.
     */
    public Map<String, String> messages;
}

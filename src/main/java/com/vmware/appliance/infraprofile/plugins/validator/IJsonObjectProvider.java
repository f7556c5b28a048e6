package com.vmware.appliance.infraprofile.plugins.validator;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Reads and parses json file from resource location.
 */
public interface IJsonObjectProvider {

    /**
     * Returns the JsonObject of the content of the resource file.
     *
     * @param resourceName holds config metadata or spec file path
     *
     * @return JsonObject
     */
    JsonObject provide(String resourceName) throws IOException;
}

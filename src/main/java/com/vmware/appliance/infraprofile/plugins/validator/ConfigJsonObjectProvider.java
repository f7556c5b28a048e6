/*
 * Parses a JSON file at a filesystem path into a Gson JsonObject; FileReader resolves the name as
 * a file path, not a classpath resource.
 */
package com.vmware.appliance.infraprofile.plugins.validator;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads and parses json file from resource location.
 */
public class ConfigJsonObjectProvider implements IJsonObjectProvider {

    @Override
    public JsonObject provide(String resourceName) throws IOException {
        JsonObject jsonObject = null;
        // Try-with-resources closes the reader whether parsing returns or throws, and a missing
        // file surfaces as an IOException.
        try (BufferedReader br = new BufferedReader(new FileReader(resourceName))) {
            jsonObject = new Gson().fromJson(br, JsonObject.class);
        }

        return jsonObject;
    }

}

package com.vmware.appliance.infraprofilev1.pluginHelper;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.configuration2.JSONConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;

/**
 * A JSON configuration written indented. A list of one value reads back as a single node; keys
 * named in getConfigArrayOneValue() are written as arrays again.
 */
public class PrettyJSONConfiguration extends JSONConfiguration {

    private static final Set<String> CONFIG_ARRAY_ONE_VALUE = ConcurrentHashMap.newKeySet();

    /** Last key segments whose value is written as an array even when it holds one value. */
    public static Collection<String> getConfigArrayOneValue() {
        return CONFIG_ARRAY_ONE_VALUE;
    }

    @Override
    public void write(Writer out) throws ConfigurationException, IOException {
        Map<String, Object> map = constructMap(getNodeModel().getNodeHandler().getRootNode());
        new ObjectMapper().writerWithDefaultPrettyPrinter().writeValue(out, asArrays(map));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asArrays(Map<String, Object> map) {
        map.replaceAll((key, value) -> {
            if (value instanceof Map) {
                value = asArrays((Map<String, Object>) value);
            }
            return CONFIG_ARRAY_ONE_VALUE.contains(key) && !(value instanceof List)
                    ? Collections.singletonList(value) : value;
        });
        return map;
    }
}

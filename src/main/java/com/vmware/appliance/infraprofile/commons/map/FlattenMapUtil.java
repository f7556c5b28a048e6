package com.vmware.appliance.infraprofile.commons.map;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Flattens nested maps into one level.
 */
public final class FlattenMapUtil {

    private FlattenMapUtil() {
    }

    /**
     * Nested maps become dotted keys: {a: {b: 1}, c: [2]} gives {"a.b": 1, "c": [2]}. Other values,
     * lists included, are kept as they are.
     */
    public static Map<String, Object> flatten(Map<String, Object> map) {
        Map<String, Object> flat = new LinkedHashMap<>();
        flatten("", map, flat);
        return flat;
    }

    @SuppressWarnings("unchecked")
    private static void flatten(String prefix, Map<String, Object> map, Map<String, Object> flat) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String key = prefix.isEmpty() ? e.getKey() : prefix + "." + e.getKey();
            if (e.getValue() instanceof Map) {
                flatten(key, (Map<String, Object>) e.getValue(), flat);
            } else {
                flat.put(key, e.getValue());
            }
        }
    }
}

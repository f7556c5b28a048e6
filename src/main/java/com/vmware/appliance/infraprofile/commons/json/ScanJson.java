package com.vmware.appliance.infraprofile.commons.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Type;

/**
 * Gson set up for scan comparisons.
 */
public final class ScanJson {

    private ScanJson() {
    }

    /**
     * A Gson that reads whole numbers inside untyped values (such as the values of the given
     * Map&lt;String, Object&gt; type) as longs, not doubles, so 5 stays 5 and not 5.0.
     */
    public static Gson getIntFixedGson(Type type) {
        return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    }
}

/*
 * Converts identifiers between Guava case formats.
 */
package com.vmware.appliance.infraprofile.datamodel.util;

import com.google.common.base.CaseFormat;

public class CaseConverter {

    /**
     * Example: "FooBar" becomes "foo_bar".
     */
    public static String camelToSnake(String camel) {
        return CaseFormat.UPPER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, camel);
    }

    /**
     * Reads input as UPPER_UNDERSCORE, so "FOO_BAR" becomes "fooBar".
     */
    public static String snakeToCamel(String snakeName) {
        return CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, snakeName);
    }
}

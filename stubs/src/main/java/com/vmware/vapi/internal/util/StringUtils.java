// Stand-in for the vAPI runtime's string helpers, written from the project's callers.
package com.vmware.vapi.internal.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty, or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}

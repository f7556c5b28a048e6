// Stand-in for the vAPI runtime security helpers, written from the project's callers.
package com.vmware.vapi.internal.security;

public final class SecurityUtil {
    private SecurityUtil() {
    }

    /** The value as the given type, or null when it is not of that type. */
    public static <T> T narrowType(Object value, Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }
}

// Stand-in for the vAPI runtime's argument checks, written from the project's callers.
package com.vmware.vapi.internal.util;

public final class Validate {
    private Validate() {
    }

    public static void notNull(Object o) {
        if (o == null) {
            throw new IllegalArgumentException("The argument must not be null");
        }
    }
}

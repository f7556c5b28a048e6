package com.vmware.appliance.infraprofile.core.compliance;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Operation performed by diff command to convert old files to new file.
 *
 * Operation value description,
 *  ADD - Add operation in diff. Patch files need to be added in vCenter server.
 * REMOVE - Remove operation in diff patch file. Patch file need to be removed from vCenter server.
 * REPLACE - Replaced operation in diff patch file. Files need to be replaced in vCenter server.
 */
enum DiffOperation {
    ADD, REMOVE, REPLACE;

    /**
     * Method returns the DiffOperation from string value.
     *
     * @param operation string value of operation.
     * @return the DiffOperation type, or null if no operation matches.
     */
    public static DiffOperation fromString(final String operation) {
        // Matching ignores case, so "add" or "Add" both give ADD. Null or unknown text gives null
        // rather than an exception, unlike valueOf, so callers must handle null.
        return Arrays.stream(values())
                .filter(dop -> StringUtils.equalsIgnoreCase(dop.name(), operation))
                .findFirst()
                .orElse(null);
    }
}

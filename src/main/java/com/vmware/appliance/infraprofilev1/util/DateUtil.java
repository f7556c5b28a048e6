package com.vmware.appliance.infraprofilev1.util;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Date helpers of the profile exports.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * @return the current time in UTC, ISO-8601 to the second, e.g. 2026-01-31T10:15:30Z
     */
    public static String getCurrentTimeAsString() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }
}

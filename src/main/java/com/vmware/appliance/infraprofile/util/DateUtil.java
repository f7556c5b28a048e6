package com.vmware.appliance.infraprofile.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date helpers for the results the core reports.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * @return the current time, in UTC
     */
    public static Calendar getCurrentCalender() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }
}

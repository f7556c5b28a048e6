package com.vmware.appliance.infraprofilev1.util;

/**
 * Names the profile core and the utilities read under util.Constants: the plugin method names and
 * script settings of commons.Constants, the store's file and the keys of the update policy file.
 */
public class Constants extends com.vmware.appliance.infraprofilev1.commons.Constants {

    /** The SQLite store shared with the current service (setting infraprofile.db.path). */
    public static final String INFRA_PROFILE_DB = com.vmware.appliance.infraprofile.util.Constants.INFRA_PROFILE_DB;

    // Keys of the update policy file (software_update_policy.conf).
    public static final String CHECK_SCHEDULE = "check_schedule";
    public static final String DAY = "day";
    public static final String HOUR = "hour";
    public static final String MINUTE = "minute";
    public static final String AUTO_STAGE = "auto_stage";
    public static final String CERTIFICATE_CHECK = "certificate_check";
    public static final String CUSTOM_URL = "custom_URL";
    public static final String PASSWORD = "password";
    public static final String USERNAME = "username";
}

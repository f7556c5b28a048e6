/*
 * Holds the shared string constants for the auth compliance scan: the plugin name that starts
 * every diff path, the names of the path segments, and the path delimiter.
 */
package com.vmware.appliance.infraprofile.plugins.compliance;

public class AuthComplianceConstants {

    public static final String AUTH_PLUGIN_NAME                     = "authmgmt";
    public static final String GLOBAL_PERMISSION                    = "global_permission";
    public static final String ROLES                                = "roles";
    public static final String PRIVILEGES                           = "privileges";
    public static final String PRIVILEGE_ID                         = "privilege_id";
    public static final String PATH_DELIMITER                       = "/";
    /**
     * This is a quoted JSON string literal, not an empty Java string. getDiff parses it to get the
     * placeholder node for whichever side is absent.
     */
    public static final String EMPTY_STRING                         = "\"\"";
}

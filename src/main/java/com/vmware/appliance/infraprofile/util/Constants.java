package com.vmware.appliance.infraprofile.util;

/**
 * Names and numbers shared by the profile service core and its providers.
 */
public final class Constants {

    private Constants() {
    }

    public static final int INT_ZERO = 0;
    public static final int INT_TEN = 10;
    public static final int INT_TWENTY = 20;
    public static final int INT_SIXTY = 60;
    public static final int INT_HUNDRED = 100;

    /**
     * The SQLite file of profiles and tasks. A run may point it elsewhere with the system property
     * infraprofile.db.path.
     */
    public static final String INFRA_PROFILE_DB = System.getProperty("infraprofile.db.path",
            com.vmware.appliance.infraprofile.commons.Constants.SQLITE_DB_PATH);

    // Names of the ComponentOperations methods that the orchestrators call on each plugin.
    public static final String GET_COMPONENT_NAME = "getName";
    public static final String GET_COMPONENT_DESC = "getDescription";
    public static final String GET_DESIRES_STATE_NAME = "getDesiredStateName";
    public static final String GET_DEPENDS_ON = "getDependsOn";
    public static final String GET_COMPONENT_DS = "getDesiredState";
    public static final String VALIDATE_FEATURE = "validate";
    public static final String COMPONENT_APPLY = "apply";
    public static final String COMPONENT_SCAN = "scan";

    /** The value of PluginOrchestratorFactory.Context.ONPREM_CONTEXT. */
    public static final String ONPREM_CONTEXT = "OnPrem";

    // Message ids of the apply task's progress.
    public static final String DESIRED_STATE_APPLY = "com.vmware.appliance.infraprofile.desired_state.apply";
    public static final String PROFILE_APPLY = "com.vmware.appliance.infraprofile.profile.apply";

    // Backup of configuration files before an apply.
    public static final String INFRA_STORAGE_PATH =
            System.getProperty("infraprofile.storage.path", "/storage/infraprofile/backup");
    public static final String TAR_BIN = "/bin/tar";
    public static final String ROOT_DIR = "/";

    // Appliance REST paths for restarts after an apply.
    public static final String VC_RESTART_PATH = "/rest/vcenter/services/";
    public static final String APPLIANCE_RESTART = "/rest/appliance/services/";
    public static final String RESTART = "/restart";
    public static final String APPLIANCE_REBOOT = "/rest/appliance/shutdown/reboot";
}

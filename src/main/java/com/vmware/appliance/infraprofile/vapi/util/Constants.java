/*
 * Holds shared string and numeric settings for the infra-profile vAPI service: store and endpoint
 * names, privilege and resource ids, error-message prefixes, task keys and query names, and limits
 * such as the session cap read by SessionManagerImpl.create.
 */
package com.vmware.appliance.infraprofile.vapi.util;

public class Constants {

    /**
     * Unlike most fields here, MACHINE_STORE_NAME, MAX_LOGIN_ATTEMPTS and TOKEN_LIFECYCLE_TIME are
     * not final, so any code can reassign them at runtime and every reader sees the change.
     */
    public static String MACHINE_STORE_NAME = "machine";
    public static final String WEBCLIENT_STORE_NAME = "vsphere-webclient";
    public static int MAX_LOGIN_ATTEMPTS = 5;
    public static int TOKEN_LIFECYCLE_TIME = 86400;

    public static final String HTTPS = "https";
    public static final String LOOKUPSERVICE_ENDPOINT = "/lookupservice/sdk";
    public static final String VECS_STORE = "VKS";
    public static final String RESOURCE_ID_BASE = "com.vmware.vcenter.infra_profile";
    public static final String LOCALHOST = "localhost";
    public static final String TRUSTED_ROOTS = "TRUSTED_ROOTS";
    public static final String DEPLOYMENT_NODE_TYPE = "deployment.node.type";
    public static final String VMWARE_CFG_DIR = "VMWARE_CFG_DIR";
    public static final String ADMINISTER_PRIV = "InfraProfile.Administer";
    /**
     * Same separator that Session.getUPN places between the subject name and the domain.
     */
    public static final String DOMAIN_SEPERATOR = "@";
    /**
     * SessionManagerImpl.create refuses a new session only when the store size already exceeds
     * this value.
     */
    public static final int MAX_SESSIONS = 100;

    public static final String ERROR_CODE_RUNTIME = "infraprofile.error.runtime";
    public static final String INFRA_PROFILE_MSG_ID = "com.vmware.appliance.infraprofile.error";
    public static final String PROFILE_RESOURCE_ID = "com.vmware.appliance.vcenter.settings.config.profile";

    /**
     * These error prefixes end with a colon, the same character as URI_DELIMITER, so a suffix can
     * be appended directly.
     */
    public static final String ERROR_EXPORT = "infraprofile.export:";
    public static final String ERROR_VALIDATE_TASK = "infraprofile.validate_task:";
    public static final String ERROR_IMPORT_TASK = "infraprofile.import_task:";
    public static final String URI_DELIMITER = ":";

    //TASK MANAGER
    public static final String TASK_ID = "task_id";
    public static final String TASK_CANCELLABLE = "task_id";
    public static final String TASK_RESULT_DATA = "result_data";

    //QUERIES
    public static final String UPSERT_TASK_INFO = "upsert_task_info";
    public static final String SELECT_TASK_INFO = "select_task_info";
    public static final String REMOVE_TASK_INFO = "remove_task_info";
    public static final String SELECT_TASK_CALCELLABLE = "select_task_cancel_info";
    public static final String SELECT_LATEST_TASK_INFO = "select_latest_task_info";
    public static final String SELECT_TASK_ALL = "select_all_tasks";

    /**
     * Message keys for profile errors all share the desired_state.profile prefix.
     */
    public static final String DESIRED_PROFILE_NOTFOUND = "desired_state.profile.notfound";
    public static final String DESIRED_PROFILE_ALREADY_EXIST = "desired_state.profile.alreadyexist";
    public static final String DESIRED_PROFILE_INVALID = "desired_state.profile.invalid";
    public static final String DESIRED_PROFILE_ERROR = "desired_state.profile.error";
    public static final String DESIRED_IO_ERROR = "desired_state.profile.ioerror";
}

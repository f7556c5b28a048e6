/*
 * Holds the string keys, fixed name sets and metadata settings shared by the authentication and
 * authorization plugin code. The top-level constants name the sections of the profile config map.
 * Each nested class groups the keys for one section, with a Keys list holding them in declaration
 * order. ValidationTemplate holds the metadata file path read during validation and the names used
 * to describe that metadata.
 */
package com.vmware.appliance.infraprofilev1.plugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Constants Used by AuthManagement Plugin
 */
public class Constants {
    //AuthZ Configuration Keys
    public static final String AUTHZ_GLOBAL_PERMISSIONS = "Global Permissions";
    /**
     * These strings contain spaces and capitals and must match the config map keys exactly, since
     * a String map lookup uses equals.
     */
    public static final String AUTHZ_PRIVILEGES = "Privileges";
    public static final String AUTHZ_ROLES = "Roles";
    /**
     * A plain-text usage note rather than a key; nothing in this file matches against it.
     */
    public static final String AUTHZ_PROFILE_USAGE = "Users shouldn't manually modify exported config for this plugin";

    /**
     * Each \\ in these literals is one backslash at run time, so an entry reads as domain,
     * backslash, name. HashSet membership is exact and case-sensitive, so a lowercased domain will
     * not match.
     */
    public static final Set<String> AUTHZ_INTERNAL_USERS = new HashSet<>(Arrays.asList("VSPHERE.LOCAL\\Administrator",
                                                                            "VSPHERE.LOCAL\\Administrators",
                                                                            "VSPHERE.LOCAL\\SyncUsers",
                                                                            "VSPHERE.LOCAL\\AutoUpdate",
                                                                            "VSPHERE.LOCAL\\vSphereClientSolutionUsers"));

    /**
     * Matches exactly and case-sensitively, like the user set, over three privilege identifiers.
     */
    public static final Set<String> AUTHZ_INTERNAL_PRIVS = new HashSet<>(Arrays.asList("System.Anonymous",
                                                                        "System.Read",
                                                                        "System.View"));
    // AuthN Configuration Top Level Keys
    public static final String PASSWORD_CONFIG = "Password Policy";
    /**
     * Section keys for the authentication side of the config map, matched exactly like the
     * authorization keys above.
     */
    public static final String LOCKOUT_CONFIG = "Lockout Policy";
    public static final String TOKEN_CONFIG = "Token Policy";
    public static final String IDENTITY_CONFIG = "Identity Sources";
    /**
     * Both are lowercase, while the internal user names above use an uppercase domain, so
     * comparing one with the other needs a case-insensitive check.
     */
    public static final String LOCALHOST = "localhost";
    public static final String VSPHERE_LOCAL = "vsphere.local";

    // Password Configuration Keys
    public class PasswordConfigs {
        /**
         * The nested classes are not static: their constants can be read directly, such as
         * PasswordConfigs.MIN_LEN, but Keys is an instance field and needs an instance, which in
         * turn needs an enclosing Constants instance.
         */
        public static final String MIN_SPL_CHARS = "Minimum special characters";
        public static final String MIN_ALPHA_CHARS = "Minimum alphabetic characters";
        public static final String MIN_UPPR_CHARS = "Minimum uppercase characters";
        public static final String MIN_LWR_CHARS = "Minimum lowercase characters";
        public static final String MIN_NUMERIC_CHARS = "Minimum numeric characters";
        public static final String MIN_ADJ_IDENTICAL_CHARS = "Minimum adjacent identical characters";
        public static final String PREV_PASSWD_REUSE_RESTR = "Previous password reuse restriction";
        public static final String MAX_LIFETIME = "Maximum lifetime";
        public static final String MAX_LEN = "Maximum length";
        public static final String MIN_LEN = "Minimum length";

        /**
         * A new mutable ArrayList is built for each instance in declaration order, so changing one
         * instance's list affects no other.
         */
        public final List<String> Keys = new ArrayList<>(Arrays.asList(
                MIN_SPL_CHARS,
                MIN_ALPHA_CHARS,
                MIN_UPPR_CHARS,
                MIN_LWR_CHARS,
                MIN_NUMERIC_CHARS,
                MIN_ADJ_IDENTICAL_CHARS,
                PREV_PASSWD_REUSE_RESTR,
                MAX_LIFETIME,
                MAX_LEN,
                MIN_LEN));
    }

    // Lockout Configuration Keys
    public class LockoutConfigs
    {
        public static final String INTERVAL_BETWEEN_FAILURES = "Time interval between failures";
        public static final String MAX_FAILED_ATTEMPTS = "Maximum number of failed login attempts";
        public static final String UNLOCK_TIME = "Unlock time";

        /**
         * Holds the three lockout keys above in the same order.
         */
        public final List<String> Keys = new ArrayList<>(Arrays.asList(
                INTERVAL_BETWEEN_FAILURES,
                MAX_FAILED_ATTEMPTS,
                UNLOCK_TIME));
    }

    // Token Configuration Keys
    public class TokenConfigs
    {
        /**
         * The trailing ms is part of the key text, so a lookup must include it exactly.
         */
        public static final String CLOCK_TOLERANCE = "Clock tolerance ms";
        public static final String MAX_RENEWAL_COUNT = "Maximum token renewal count";
        public static final String MAX_DELEGATION_COUNT = "Maximum token delegation count";
        public static final String MAX_BEARER_REFRESH_TOKEN_LIFETIME =  "Maximum Bearer RefreshToken lifetime";
        public static final String MAX_HoK_REFRESH_TOKEN_LIFETIME = "Maximum HoK RefreshToken lifetime";

        /**
         * Five token keys, in declaration order from clock tolerance to the HoK lifetime.
         */
        public final List<String> Keys = new ArrayList<>(Arrays.asList(
                CLOCK_TOLERANCE,
                MAX_RENEWAL_COUNT,
                MAX_DELEGATION_COUNT,
                MAX_BEARER_REFRESH_TOKEN_LIFETIME,
                MAX_HoK_REFRESH_TOKEN_LIFETIME));
    }

    // Identity Configuration Keys
    public class IdentityConfigs
    {
        public static final String DOMAIN_NAME = "Domain";
        public static final String ALIAS = "Alias";
        public static final String FRIENDLY_NAME = "Friendly name";
        public static final String PROVIDER_TYPE  = "Provider Type";
        public static final String USER_NAME = "Username";
        public static final String PASSWORD = "Password";
        public static final String BASE_USER_DN = "Base user DN";
        public static final String BASE_GRP_DN = "Base group DN";
        public static final String CONNECTION_STRINGS = "Connection strings";
        public static final String ATTRIBUTES = "Attributes";
        public static final String UPN_SUFFIXES = "UPN suffixes";
        public static final String FLAGS = "Flags";
        public static final String SERVICE_PRINCIPAL_NAME = "Service principal name";

        /**
         * Lists identity keys in declaration order from DOMAIN_NAME to FLAGS.
         */
        public final List<String> Keys = new ArrayList<>(Arrays.asList(
                DOMAIN_NAME,
                ALIAS,
                FRIENDLY_NAME,
                PROVIDER_TYPE,
                USER_NAME,
                PASSWORD,
                BASE_USER_DN,
                BASE_GRP_DN,
                CONNECTION_STRINGS,
                ATTRIBUTES,
                UPN_SUFFIXES,
                FLAGS));
    }

    // Template structure for meta data json
    public class ValidationTemplate
    {
        /**
         * An absolute path; validateProfile parses it on each run and reports an invalid result if
         * the file is missing or cannot be read.
         */
        public static final String PLUGIN_META_FILE = "/usr/lib/vmware-infraprofile/auth/ProfileConfigMetaData.json";
        /**
         * The TEMPLATE_*_TYPE values are capitalized type names and TEMPLATE_MAX_ID and
         * TEMPLATE_MIN_ID are uppercase markers; nothing else in this file reads them.
         */
        public static final String TEMPLATE_MAP_TYPE = "Map";
        public static final String TEMPLATE_COLLECTION_TYPE = "Collection";
        public static final String TEMPLATE_INTEGER_TYPE = "Integer";
        public static final String TEMPLATE_LONG_TYPE = "Long";
        public static final String TEMPLATE_STRING_TYPE = "String";
        public static final String TEMPLATE_OBJECT_TYPE = "Object";
        public static final String TEMPLATE_BOOLEAN_TYPE = "Boolean";
        public static final String TEMPLATE_MAX_ID = "MAX";
        public static final String TEMPLATE_MIN_ID = "MIN";
        /**
         * The OBJ_* values are camelCase field names, running from identifiers such as id and name
         * to rules such as minValue, maxValue and acceptableValues.
         */
        public static final String OBJ_ID = "id";
        public static final String OBJ_NAME = "name";
        public static final String OBJ_DATA_TYPE = "dataType";
        public static final String OBJ_KEY_DATA_TYPE = "keyDataType";
        public static final String OBJ_VALUE_DATA_TYPE = "valueDataType";
        public static final String OBJ_DEFAULT_VALUE = "defaultValue";
        public static final String OBJ_KEYS = "keys";
        public static final String OBJ_MIN_VALUE = "minValue";
        public static final String OBJ_MAX_VALUE = "maxValue";
        public static final String OBJ_IS_REQUIRED_KEY = "isRequiredKey";
        public static final String OBJ_IS_REQUIRED_VALUE = "isRequiredValue";
        public static final String OBJ_ACCEPTABLE_VALUES = "acceptableValues";
        public static final String OBJ_EQUAL_TO = "equalTo";
    }

}

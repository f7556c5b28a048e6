/*
 * Holds the string constants shared by the configuration code: section names for authorization and
 * SSO policy data, host and domain names, key names for each policy section with an ordered key
 * list, the vocabulary of a JSON metadata file, and validation outcome identifiers. The nested
 * classes group keys by section. Their String fields are compile-time constants, reachable as
 * Constants.PasswordConfigs.MIN_LEN without any instance, while each Keys list is an instance
 * field. IdmClientUtil looks values up in its configuration maps by the password, lockout, token
 * and identity key strings, so the map keys must match these texts exactly.
 */
package com.vmware.appliance.infraprofile.plugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Constants {

   /**
    * These are section names whose values contain spaces and are case-sensitive, so any comparison
    * against them needs the exact text.
    */
   public static final String AUTHZ_GLOBAL_PERMISSIONS             = "Global Permissions";
   public static final String AUTHZ_PRIVILEGES                     = "Privileges";
   public static final String AUTHZ_ROLES                          = "Roles";
   /**
    * This is not a key: it is a fixed notice text kept alongside the section names.
    */
   public static final String AUTHZ_PROFILE_USAGE                  = "Users shouldn't manually modify exported config for this plugin";

   /**
    * Principals are written as DOMAIN\name. The doubled backslash in the Java literal becomes one
    * backslash at runtime, so a lookup must use the single-backslash form, e.g.
    * VSPHERE.LOCAL\Administrator. Membership tests on this HashSet are case-sensitive.
    */
   public static final Set<String> AUTHZ_INTERNAL_USERS = new HashSet<String>(Arrays.asList("VSPHERE.LOCAL\\Administrator",
                                                                                            "VSPHERE.LOCAL\\Administrators",
                                                                                            "VSPHERE.LOCAL\\SyncUsers",
                                                                                            "VSPHERE.LOCAL\\AutoUpdate",
                                                                                            "VSPHERE.LOCAL\\vSphereClientSolutionUsers"));

   /**
    * The three privilege identifiers sit in a HashSet, so contains checks are exact and
    * case-sensitive, and iteration order need not follow the listed order.
    */
   public static final Set<String> AUTHZ_INTERNAL_PRIVS = new HashSet<String>(Arrays.asList("System.Anonymous",
                                                                                             "System.Read",
                                                                                             "System.View"));

   /**
    * These are section names for the SSO policy groups whose key names are declared in the nested
    * classes below.
    */
   public static final String PASSWORD_CONFIG                       = "Password Policy";
   public static final String LOCKOUT_CONFIG                        = "Lockout Policy";
   public static final String TOKEN_CONFIG                          = "Token Policy";
   public static final String IDENTITY_CONFIG                       = "Identity Sources";

   /**
    * LOCALHOST is the host that every CasIdmClient in IdmClientUtil connects to. VSPHERE_LOCAL is
    * lowercase while AUTHZ_INTERNAL_USERS spells the domain in uppercase, so comparing the two
    * needs case folding.
    */
   public static final String LOCALHOST                    = "localhost";
   public static final String VSPHERE_LOCAL                = "vsphere.local";

   /**
    * These are password policy key names; IdmClientUtil.setPasswordConfig reads all ten and casts
    * each value to Integer.
    */
   public class PasswordConfigs {
      public static final String MIN_SPL_CHARS                 = "Minimum special characters";
      public static final String MIN_ALPHA_CHARS               = "Minimum alphabetic characters";
      public static final String MIN_UPPR_CHARS                = "Minimum uppercase characters";
      public static final String MIN_LWR_CHARS                 = "Minimum lowercase characters";
      public static final String MIN_NUMERIC_CHARS             = "Minimum numeric characters";
      public static final String MIN_ADJ_IDENTICAL_CHARS       = "Minimum adjacent identical characters";
      public static final String PREV_PASSWD_REUSE_RESTR       = "Previous password reuse restriction";
      public static final String MAX_LIFETIME                  = "Maximum lifetime";
      public static final String MAX_LEN                       = "Maximum length";
      public static final String MIN_LEN                       = "Minimum length";

      /**
       * Keys lists all ten names in declaration order. PasswordConfigs is an inner (non-static)
       * class, so reading Keys needs an enclosing instance, e.g. new Constants().new
       * PasswordConfigs().Keys, and each such instance builds its own mutable list.
       */
      public final List<String> Keys          = new ArrayList<String>(Arrays.asList(MIN_SPL_CHARS,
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

   /**
    * These are lockout key names; setLockoutConfig unboxes the interval and unlock-time values, so
    * both must be present there as Integers.
    */
   public class LockoutConfigs {
      public static final String INTERVAL_BETWEEN_FAILURES       = "Time interval between failures";
      public static final String MAX_FAILED_ATTEMPTS             = "Maximum number of failed login attempts";
      public static final String UNLOCK_TIME                     = "Unlock time";

      public final List<String> Keys      = new ArrayList<String>(Arrays.asList(INTERVAL_BETWEEN_FAILURES,
                                                                                MAX_FAILED_ATTEMPTS,
                                                                                UNLOCK_TIME));
   }

   /**
    * Keys holds all five token key names. setTokenConfig parses the clock tolerance and both
    * refresh-token lifetimes as long through toString, while it casts the two counts to Integer.
    */
   public class TokenConfigs {
      public static final String CLOCK_TOLERANCE                  = "Clock tolerance ms";
      public static final String MAX_RENEWAL_COUNT                = "Maximum token renewal count";
      public static final String MAX_DELEGATION_COUNT             = "Maximum token delegation count";
      public static final String MAX_BEARER_REFRESH_TOKEN_LIFETIME = "Maximum Bearer RefreshToken lifetime";
      public static final String MAX_HoK_REFRESH_TOKEN_LIFETIME    = "Maximum HoK RefreshToken lifetime";

      public final List<String> Keys      = new ArrayList<String>(Arrays.asList(CLOCK_TOLERANCE,
                                                                       MAX_RENEWAL_COUNT,
                                                                       MAX_DELEGATION_COUNT,
                                                                       MAX_BEARER_REFRESH_TOKEN_LIFETIME,
                                                                       MAX_HoK_REFRESH_TOKEN_LIFETIME));
   }

   /**
    * These are identity source key names. PROVIDER_TYPE selects the branch in
    * IdmClientUtil.setIdentityConfig, and the Active Directory branch reads only ATTRIBUTES.
    */
   public class IdentityConfigs {
      public static final String DOMAIN_NAME                  = "Domain";
      public static final String ALIAS                        = "Alias";
      public static final String FRIENDLY_NAME                = "Friendly name";
      public static final String PROVIDER_TYPE                = "Provider Type";
      public static final String USER_NAME                    = "Username";
      public static final String PASSWORD                     = "Password";
      public static final String BASE_USER_DN                 = "Base user DN";
      public static final String BASE_GRP_DN                  = "Base group DN";
      public static final String CONNECTION_STRINGS           = "Connection strings";
      public static final String ATTRIBUTES                   = "Attributes";
      public static final String UPN_SUFFIXES                 = "UPN suffixes";
      public static final String FLAGS                        = "Flags";
      public static final String SERVICE_PRINCIPAL_NAME       = "Service principal name";

      /**
       * Keys covers DOMAIN_NAME through FLAGS in declaration order; SERVICE_PRINCIPAL_NAME is
       * declared after them and is not in the list.
       */
      public final List<String> Keys                          = new ArrayList<String>(Arrays.asList(DOMAIN_NAME,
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

   /**
    * These hold the metadata-file vocabulary: its absolute path, the data-type names, the MIN and
    * MAX identifiers, and the property names an entry may carry.
    */
   public class ValidationTemplate {
      /**
       * The path is absolute, so it resolves the same way whatever the process working directory
       * is.
       */
      public static final String PLUGIN_META_FILE               = "/usr/lib/vmware-infraprofile/auth/ProfileConfigMetaData.json";

      /**
       * Type names are capitalized like Java wrapper types, e.g. Integer and Long, and matching
       * against them is exact and case-sensitive.
       */
      public static final String TEMPLATE_MAP_TYPE              = "Map";
      public static final String TEMPLATE_COLLECTION_TYPE       = "Collection";
      public static final String TEMPLATE_INTEGER_TYPE          = "Integer";
      public static final String TEMPLATE_LONG_TYPE             = "Long";
      public static final String TEMPLATE_STRING_TYPE           = "String";
      public static final String TEMPLATE_OBJECT_TYPE           = "Object";
      public static final String TEMPLATE_BOOLEAN_TYPE          = "Boolean";
      public static final String TEMPLATE_MAX_ID                = "MAX";
      public static final String TEMPLATE_MIN_ID                = "MIN";

      /**
       * Property names are in lower camel case, so each string must match the JSON property
       * spelling exactly, e.g. minValue and not MinValue.
       */
      public static final String OBJ_ID                         = "id";
      public static final String OBJ_NAME                       = "name";
      public static final String OBJ_DATA_TYPE                  = "dataType";
      public static final String OBJ_KEY_DATA_TYPE              = "keyDataType";
      public static final String OBJ_VALUE_DATA_TYPE            = "valueDataType";
      public static final String OBJ_DEFAULT_VALUE              = "defaultValue";
      public static final String OBJ_KEYS                       = "keys";
      public static final String OBJ_MIN_VALUE                  = "minValue";
      public static final String OBJ_MAX_VALUE                  = "maxValue";
      public static final String OBJ_IS_REQUIRED_KEY            = "isRequiredKey";
      public static final String OBJ_IS_REQUIRED_VALUE          = "isRequiredValue";
      public static final String OBJ_ACCEPTABLE_VALUES          = "acceptableValues";
      public static final String OBJ_EQUAL_TO                   = "equalTo";

   }

   /**
    * These are outcome identifiers: PASSES_VALIDATION for success plus twelve others covering
    * missing keys, wrong value types, invalid values, and null or empty values.
    */
   public class ValidationMessageId {

      public static final String PASSES_VALIDATION               = "PassesValidation";
      public static final String CONFIG_KEY_NOT_FOUND            = "ConfigKeyNotFound";
      public static final String VALUE_NOT_STRING                = "ValueNotString";
      public static final String INVALID_STRING_VALUE            = "InvalidStringValue";
      public static final String VALUE_NOT_BOOLEAN               = "ValueNotBoolean";
      public static final String VALUE_NOT_COLLECTION            = "ValueNotCollection";
      public static final String INVALID_COLLECTION_VALUE        = "InvalidCollectionValue";
      public static final String COLLECTION_VALUE_NOT_MAP        = "CollectionValueNotMap";
      public static final String VALUE_NOT_MAP                   = "ValueNotMap";
      public static final String INVALID_MAP_VALUE               = "InvalidMapValue";
      public static final String INVALID_NUMBER_VALUE            = "InvalidNumberValue";
      public static final String VALUE_IS_NULL                   = "ValueIsNull";
      public static final String VALUE_IS_EMPTY                  = "ValueIsEmpty";
   }
}

/*
 * Shared string constants for the inventory authorization plugin: the marker tag for service
 * provider entities, the supported model version, the path separator, section paths and
 * descriptions, and grouped message texts for validation failures. PathResolver uses the separator
 * to build absolute entity paths.
 */
package com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils;

public class InventoryAuthorizationConstants {

   // Tag used to mark SP entities
   public static final String SERVICE_PROVIDER_ENTITIES_TAG = "SYSTEM/ServiceProviderEntity_6f59017a-53a2-4dbe-86ef-b14c475861b9";

   public static final String AUTH_MODEL_VERSION = "1.0";

   /**
    * PathResolver puts this before each name from root to entity, so a two-level chain becomes
    * "/root/child".
    */
   public static final String PATH_SEPARATOR = "/";

   /**
    * Section paths for the marked entities list and for the permissions on them.
    */
   public static final String SERVICE_PROVIDER_ENTITIES_PATH = "service_provider_entities/entities";
   public static final String SERVICE_PROVIDER_ENTITIES_PERMISSIONS_PATH = "service_provider_entities/permissions";

   public static final String CONFIG_CATEGORY = "Inventory Authorization Management";

   public static final String PERM_SECTION_DESCRIPTION = "Configuration of Permissions for Service Provider entities and their children";
   public static final String SP_ENTITIES_SECTION_DESCRIPTION = "Service Provider entities configuration";

   /**
    * Each validation failure has three strings sharing a suffix: a message id, an error template
    * and a resolution hint.
    */
   public static final String INVTAUTH_ID_PLUGIN_VERSION_NOT_SUPPORTED = "invtauthmgmt.version.notsupported";
   /**
    * Takes one %s, the version string that was rejected.
    */
   public static final String INVTAUTH_ERROR_PLUGIN_VERSION_NOT_SUPPORTED =
         "InventoryAuthorization plugin version '%s' is not supported.";
   public static final String INVTAUTH_RESOLUTION_PLUGIN_VERSION_NOT_SUPPORTED =
         "Version must be 1.0.";

   public static final String INVTAUTH_ID_INCORRECT_ENTITIES_VAL =
         "invtauthmgmt.service_provider_entities.entities";
   /**
    * Takes two %s values in order: the expected entities, then the supplied ones.
    */
   public static final String INVTAUTH_ERROR_INCORRECT_ENTITIES_VAL =
         "InventoryAuthorization plugin expects entities '%s' but are supplied '%s'.";
   public static final String INVTAUTH_RESOLUTION_INCORRECT_ENTITIES_VAL =
         "Supply the expected management entities.";

   public static final String INVTAUTH_ID_INCORRECT_PERMISSIONS =
         "invtauthmgmt.service_provider_entities.permissions";
   /**
    * No placeholders; the matching resolution text repeats the same rule as advice.
    */
   public static final String INVTAUTH_ERROR_INCORRECT_PERMISSIONS =
         "InventoryAuthorization plugin expects permissions to be set on entities which are equal or under " +
         "the marked entities.";
   public static final String INVTAUTH_RESOLUTION_INCORRECT_PERMISSIONS =
         "Set permissions on entities which are equal or under the marked entities.";

   public static final String MANAGEMENT_CLUSTER_PLUGIN_NAME = "ManagementCluster";

   public static final String MGMT_RES_POOL_PATH_KEY = "mgmt-res-pool-path";
   public static final String MGMT_VM_FOLDER_PATH_KEY = "mgmt-vm-folder-path";
}

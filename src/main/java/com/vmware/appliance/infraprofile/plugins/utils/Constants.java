/*
 * Holds the shared string values for the management cluster plugins as compile-time constants:
 * dotted error keys grouped by the entity and operation that fails (DRS, resource pool, folder, VM
 * reconfigure, tagging), inventory path fragments, option keys, privilege identifiers, tag and
 * category names with descriptions, and DRS and level names. Nothing here holds state or logic.
 * Callers compare or join these strings by their exact text, so a changed value changes behaviour
 * wherever it is matched.
 */
package com.vmware.appliance.infraprofile.plugins.utils;

/**
 * Every member is a public static final String set from a literal, so Java inlines each value into
 * the classes that read it; changing a value needs those callers recompiled as well, or they keep
 * the old text.
 */
public class Constants {
    /**
     * Each key nests operation segments under the cluster's DRS segment, so keys for one area
     * share a common prefix and stay unique.
     */
    public static final String DRS_ENABLE_FAILED = "vcenter.infraprofile.managementcluster.cluster.drs.enable.failed";
    public static final String DRS_TASK_CREATION_FAILED = "vcenter.infraprofile.managementcluster.cluster.drs.task.creation.failed";
    public static final String DRS_MANAGEMENT_CLUSTER_QUERY_FAILED = "vcenter.infraprofile.managementcluster.cluster.drs.query.failed";
    public static final String DRS_NO_PRIVILEGE_ERROR = "vcenter.infraprofile.managementcluster.cluster.drs.no.privilege.error";
    public static final String DRS_PRIVILEGE_FETCH_ERROR = "vcenter.infraprofile.managementcluster.cluster.drs.privilege.fetch.error";
    public static final String DRS_DESIRED_STATE_NULL_ERROR = "vcenter.infraprofile.managementcluster.cluster.drs.desired.null.error";
    public static final String DRS_INITIALIZE_FAILED = "vcenter.infraprofile.managementcluster.cluster.drs.initialize.failed";
    /**
     * The resource pool keys in this group sit under the cluster segment, which separates them
     * from the move keys further down.
     */
    public static final String RESOURCEPOOL_INITIALIZE_FAILED = "vcenter.infraprofile.managementcluster.cluster.resourcepool.initialize.failed";
    public static final String RESOURCEPOOL_DESIRED_STATE_NULL_ERROR = "vcenter.infraprofile.managementcluster.cluster.resourcepool.desired.null.error";
    public static final String RESOURCE_POOL_DRS_DISABLED_ERROR = "vcenter.infraprofile.managementcluster.cluster.resourcepool.drs.disabled.error";
    public static final String RESOURCEPOOL_OBJECT_CREATION_FAILED = "vcenter.infraprofile.managementcluster.cluster.resourcepool.object.creation.failed";
    public static final String RESOURCEPOOL_INVALID_ENTITY_ERROR = "vcenter.infraprofile.managementcluster.cluster.resourcepool.invalid.entity.error";
    public static final String RESOURCEPOOL_DUPLICATE_NAME_ERROR = "vcenter.infraprofile.managementcluster.cluster.resourcepool.duplicate.name.error";
    /**
     * Folder keys all carry the folder.create segment, so each of them belongs to the create
     * operation.
     */
    public static final String FOLDER_DESIRED_STATE_NULL_ERROR = "vcenter.infraprofile.managementcluster.folder.create.desired.null.error";
    public static final String FOLDER_OBJECT_CREATION_FAILED = "vcenter.infraprofile.managementcluster.folder.create.object.creation.failed";
    public static final String FOLDER_INVALID_ENTITY_NAME_ERROR = "vcenter.infraprofile.managementcluster.folder.create.invalid.entity.name.error";
    public static final String FOLDER_DUPLICATE_NAME_ERROR = "vcenter.infraprofile.managementcluster.folder.create.duplicate.name.error";
    public static final String FOLDER_INVALID_PATH_ERROR = "vcenter.infraprofile.managementcluster.folder.create.invalid.path.error";
    public static final String FOLDER_INVALID_STATE_ERROR = "vcenter.infraprofile.managementcluster.folder.create.invalid.state.error";
    public static final String FOLDER_CREATE_NO_PRIVILEGE_ERROR = "vcenter.infraprofile.managementcluster.folder.create.no.privilege.error";
    /**
     * Unlike the cluster resource pool keys above, this one has no cluster segment, so it is a
     * separate key and not a synonym.
     */
    public static final String RESOURCE_CREATE_NO_PRIVILEGE_ERROR = "vcenter.infraprofile.managementcluster.resourcepool.create.no.privilege.error";
    /**
     * Shared across entity types, unlike the keys tied to one operation.
     */
    public static final String MANAGED_OBJECT_NOT_FOUND_ERROR = "vcenter.infraprofile.managementcluster.managed_object.not.found.error";
    public static final String FOLDER_ALREADY_PRESENT_ERROR = "vcenter.infraprofile.managementcluster.folder.create.entity.present.error";
    public static final String ENTITY_NOT_CREATED_ERROR = "vcenter.infraprofile.managementcluster.entity.absent.error";
    /**
     * These three look like the cluster resource pool keys but carry the resourcepool.move
     * segment; each pair holds different text, so choosing the wrong constant changes the key that
     * is reported.
     */
    public static final String RESOURCE_POOL_DESIRED_STATE_NULL_ERROR = "vcenter.infraprofile.managementcluster.resourcepool.move.desired.null.error";
    public static final String RESOURCE_POOL_OBJECT_CREATION_FAILED = "vcenter.infraprofile.managementcluster.resourcepool.move.object.creation.failed";
    public static final String RESOURCE_POOL_DUPLICATE_NAME_ERROR = "vcenter.infraprofile.managementcluster.resourcepool.move.duplicate.name.error";
    /**
     * Sits under the cluster resource pool segment, not the move segment, despite its place among
     * the move keys.
     */
    public static final String RESOURCE_POOL_INSUFFICIENT_RESOURCES_ERROR = "vcenter.infraprofile.managementcluster.cluster.resourcepool.insufficient.resources.error";
    /**
     * Each VM key carries the managementvm.reconfigure segment; keep the segment text exactly as
     * written, since it is the key itself.
     */
    public static final String VM_TASK_CREATION_FAILED = "vcenter.infraprofile.managementcluster.managementvm.reconfigure.task.creation.failed";
    public static final String VM_OBJECT_CREATION_FAILED = "vcenter.infraprofile.managementcluster.managementvm.reconfigure.object.creation.failed";
    public static final String VM_INVALID_ENTITY_ERROR = "vcenter.infraprofile.managementcluster.managementvm.reconfifure.invalid.entity.error";
    public static final String VM_DUPLICATE_NAME_ERROR = "vcenter.infraprofile.managementcluster.managementvm.reconfigure.duplicate.name.error";
    public static final String VM_INSUFFICIENT_RESOURCES_ERROR = "vcenter.infraprofile.managementcluster.managementvm.reconfigure.insufficient.resources.error";
    public static final String VM_INVALID_DATASTORE_ERROR = "vcenter.infraprofile.managementcluster.managementvm.reconfigure.invalid.datastore.error";
    public static final String VM_CONCURRENT_ACCESS_ERROR = "vcenter.infraprofile.managementcluster.managementvm.reconfigure.concurrentAccess.error";
    public static final String VM_INVALID_STATE_ERROR = "vcenter.infraprofile.managementcluster.managementvm.reconfigure.invalid.state.error";
    public static final String VM_TASK_IN_PROGRESS_ERROR = "vcenter.infraprofile.managementcluster.managementvm.reconfigure.task.in.progress.error";
    public static final String VM_FILE_FAULT_ERROR = "vcenter.infraprofile.managementcluster.managementvm.reconfigure.file.fault.error";
    public static final String VM_CONFIG_FAULT_ERROR = "vcenter.infraprofile.managementcluster.managementvm.reconfigure.vm.config.fault.error";
    public static final String VM_DESIRED_STATE_NULL_ERROR = "vcenter.infraprofile.managementcluster.managementvm.reconfigure.desired.null.error";
    /**
     * These keys have no entity segment, so they apply to any desired state or query, not to one
     * entity type.
     */
    public static final String DESIRED_STATE_NULL_ERROR = "vcenter.infraprofile.managementcluster.desired.null.error";
    public static final String DESIRED_STATE_INCORRECT_INSTANCE_ERROR = "vcenter.infraprofile.managementcluster.desired.incorrect.instance.error";
    public static final String MANAGEMENT_CLUSTER_QUERY_FAILED = "vcenter.infraprofile.managementcluster.query.failed";
    public static final String MANAGEMENT_VM_DESIRED_STATE_TYPE_ERROR = "vcenter.infraprofile.managementcluster.desired.state.vcenter.type.unavailable.error";
    public static final String MANAGEMENT_CLUSTER_UNKNOWN_ERROR = "vcenter.infraprofile.managementcluster.unknown.error";
    public static final String OBJECT_CREATION_FAILED = "vcenter.infraprofile.managementcluster.object.creation.failed";

    /**
     * Single slash used to join inventory path segments such as those in the path format
     * "/example-DC/host/example-cluster/example-pool".
     */
    public static final String PATH_SEPARATOR = "/";
    /**
     * Ends with a separator, so appending a folder name needs no extra slash: "vm/" + "mgmt" gives
     * "vm/mgmt".
     */
    public static final String MANAGEMENT_VM_FOLDER_PATH = "vm/";

    /**
     * Option key names, not paths; their values are meant to hold the paths.
     */
    public static final String MGMT_RES_POOL_PATH_KEY = "mgmt-res-pool-path";
    public static final String MGMT_VM_FOLDER_PATH_KEY = "mgmt-vm-folder-path";

    /**
     * Privilege identifiers are matched in ValidationHelper.isPrivilegePresent with String.equals
     * against the privileges fetched for the session user, so the case and dots must match
     * exactly; "Resource.createpool" would never match.
     */
    public static final String RESOURCE_POOL_CREATION_PRIVILEGE = "Resource.CreatePool";
    public static final String FOLDER_CREATION_PRIVILEGE = "Folder.Create";

    /**
     * Privilege identifier, compared by exact string like the two above.
     */
    public static final String ASSIGN_VM_TO_POOL_PRIVILEGE = "Resource.AssignVMToPool";

    /**
     * Privilege identifiers for VM resource reconfiguration and for moving a VM between folders,
     * compared by exact text.
     */
    public static final String VM_RECONFIGURE_PRIVILEGE = "VirtualMachine.Config.Resource";
    public static final String VM_FOLDER_MOVE_PRIVILEGE = "VirtualMachine.Inventory.Move";

    /**
     * Category and tag names, each followed by its description; the name string is the value that
     * gets matched, and the description is free text.
     */
    public static final String MANAGEMENT_ENTITY_CATEGORY = "ManagementEntity";
    public static final String MANAGEMENT_ENTITY_CATEGORY_DESCRIPTION = "The Management Entity";
    /**
     * The tag text is used as written, so any lookup of this tag must use this exact spelling.
     */
    public static final String MANAGEMENT_CLUSTER_TAG = "ManagamentCluster";
    public static final String MANAGEMENT_CLUSTER_TAG_DESCRIPTION = "The Management Cluster";
    public static final String MANAGEMENT_RP_TAG = "ManagementRP";
    public static final String MANAGEMENT_RP_TAG_DESCRIPTION = "The Management Resource Pool";
    public static final String MANAGEMENT_FOLDER_TAG = "ManagementFolder";
    public static final String MANAGEMENT_FOLDER_TAG_DESCRIPTION = "The Management Folder";
    public static final String MANAGEMENT_VM_TAG = "ManagementVMs";
    public static final String MANAGEMENT_VM_TAG_DESCRIPTION = "The Management VMs";
    /**
     * Error keys for tagging failures, split between the category creation key and one key for
     * each tag kind.
     */
    public static final String MANAGEMENT_ENTITY_CREATION_ERROR = "vcenter.infraprofile.managementcluster.category.managemententity.creation.error";
    public static final String MANAGEMENT_CLUSTER_TAG_CREATION_ERROR = "vcenter.infraprofile.managementcluster.tagging.managementcluster.tag.error";
    public static final String MANAGEMENT_RP_TAG_CREATION_ERROR = "vcenter.infraprofile.managementcluster.tagging.rp.tag.error";
    public static final String MANAGEMENT_FOLDER_TAG_CREATION_ERROR = "vcenter.infraprofile.managementcluster.tagging.folder.tag.error";

    /**
     * DRS automation modes in lower camel case.
     */
    public static final String DRS_FULLYAUTOMATED = "fullyAutomated";
    public static final String DRS_PARTIALLYAUTOMATED = "partiallyAutomated";
    public static final String DRS_MANUAL = "manual";
    /**
     * The same three modes again in upper snake case; the two spellings are different strings, so
     * comparisons must use whichever spelling the other side uses.
     */
    public static final String FULLY_AUTOMATED = "FULLY_AUTOMATED";
    public static final String MANUAL = "MANUAL";
    public static final String PARTIALLY_AUTOMATED = "PARTIALLY_AUTOMATED";
    /**
     * Upper-case level names, kept as plain strings; a match against them is case-sensitive unless
     * the caller normalises case.
     */
    public static final String HIGH = "HIGH";
    public static final String LOW = "LOW";
    public static final String NORMAL = "NORMAL";
    public static final String CUSTOM = "CUSTOM";

    /**
     * Plain identifiers used as a store name and a lookup key; each is used by its exact text.
     */
    public static final String ARCTIC_HVC_STORE_NAME = "ArcticVCStatePush";
    public static final String GATEWAYUUIDKEY = "gw_instance_uuid";
}

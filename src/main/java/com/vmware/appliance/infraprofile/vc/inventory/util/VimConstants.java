/*
 * Shared string constants for vSphere inventory work. They cover managed object property names,
 * type names, delimiters, and JSONPath expressions over cluster configuration, VM config,
 * admission control and resource pool data. Expressions containing %d or %s are templates and must
 * go through String.format with an index or value before use. All the strings are fixed public
 * constants, so changing one changes every path or property name built from it.
 */
package com.vmware.appliance.infraprofile.vc.inventory.util;

import java.util.Arrays;
import java.util.List;

public class VimConstants {

    public static final String INVENTORY_MANAGEMENT = "InventoryManagement";

    /**
     * vSphere property names. parent links an entity to its container, and the four folder
     * properties belong to a datacenter.
     */
    public static final String PARENT = "parent";
    public static final String NETWORK_FOLDER = "networkFolder";
    public static final String VM_FOLDER = "vmFolder";
    public static final String HOST_FOLDER = "hostFolder";
    public static final String DATASTORE_FOLDER = "datastoreFolder";
    public static final String RESOURCE_POOL = "resourcePool";
    public static final String HOST = "host";
    public static final String OPAQUE_NETWORK = "OpaqueNetwork";
    public static final String NETWORK = "Network";
    public static final String DATASTORE = "Datastore";
    public static final String VIRTUAL_MACHINE = "VirtualMachine";
    public static final String DATACENTER = "Datacenter";

    public static final String COMPUTE_RESOURCE = "ComputeResource";
    public static final String CLUSTER_CONFIGURATION_EX = "configurationEx";
    
    /**
     * Groups property names into two lists. Arrays.asList gives a fixed-size list, so add or
     * remove throws UnsupportedOperationException, although set can still replace an element.
     */
    public static final List<String> MOBREF_TYPES = Arrays.asList(new String[] { PARENT, NETWORK_FOLDER, VM_FOLDER,
            HOST_FOLDER, DATASTORE_FOLDER, DATASTORE });
    public static final List<String> ENTITY_TYPES = Arrays.asList(new String[] { RESOURCE_POOL, HOST });

    public static final String FOLDER = "Folder";
    public static final String CHILD = "childEntity";

    public static final String CONTAINER_VIEW = "ContainerView";
    public static final String VIEW = "view";
    public static final String EMPTY_STRING = "";

    /**
     * Field names of a managed object reference (type, value, serverGuid), used as keys.
     */
    public static final String MOB_TYPE = "type";
    public static final String MOB_VALUE = "value";
    public static final String MOB_GUID = "serverGuid";
    public static final String TRAVERSAL_NAME = "visitInventoryObjects";
    public static final String TRAVERSAL_DELIMITER = ":";
    public static final String TRAVERSAL_CHILD_DELIMITER = "->";
    public static final String LEFT_BRACKET = "[";
    public static final String RIGHT_BRACKET = "]";
    public static final String COMMA_DELIMITER = ",";
    public static final String PATH_DELIMITER = "/";

    // Cluster Config
    public static final String GROUP_PATH = "$.group";
    public static final String HOST_GROUP = "host_group";
    public static final String VM_GROUP = "vm_group";
    public static final String VM = "vm";
    public static final String ENTITIES = "entities";

    /**
     * Expressions beginning with "$" are JSONPath queries from the document root; "$.rule" selects
     * the rule array.
     */
    public static final String RULE_PATH = "$.rule";
    public static final String VM_PATH = "$.vm";
    /**
     * Filled in with String.format: String.format(RULE_VM_PATH, 2) gives "$.rule[2].vm", the VMs
     * of the third rule. DRS_VM_KEY, DAS_VM_KEY and CLUSTER_RP_PATH take an index the same way.
     */
    public static final String RULE_VM_PATH = "$.rule[%d].vm";
    public static final String VM_HOST_RULE = "vmHostRule";
    public static final String DEPENDENCY_RULE = "dependencyRule";
    public static final String AFFINITY_RULE = "affinityRule";
    public static final String ANTI_AFFINITY_RULE = "antiAffinityRule";
    public static final String HOST_RULE_PATH = "$.affineHostGroupName";
    public static final String DEPENDENCY_RULE_PATH = " $.dependsOnVmGroup";

    // VmConfigInfo
    public static final String DRS_VM_CONFIG = "$.drsVmConfig";
    public static final String KEY_PATH = "$.key";
    public static final String DRS_VM_KEY = "$.drsVmConfig[%d].key";
    public static final String DAS_VM_CONFIG = "$.dasVmConfig";
    public static final String DAS_VM_KEY = "$.dasVmConfig[%d].key";

    // Admission Control
    public static final String ADMISSION_CONTROL = "$.dasConfig.admissionControlPolicy";
    public static final String POLICY_TYPE = "policyType";
    public static final String RESOURCES_TYPE = "RESOURCES";
    public static final String HOST_TYPE = "HOST";
    public static final String LEVEL_TYPE = "LEVEL";
    public static final String FAILOVER_HOSTS = "$.failoverHosts";
    public static final String FAILOVER_HOSTS_UPDATE = "$.dasConfig.admissionControlPolicy.failoverHosts";

    // SlotPolicy - For LEVEL_TYPE
    public static final String SLOT_POLICY = "$.slotPolicy";
    public static final String CPU = "cpu";
    public static final String MEMORY = "memory";

    // Percentage values - For RESOURCES_TYPE
    public static final String CPU_PERCENTAGE = "$.cpuFailoverResourcesPercent";
    public static final String MEMORY_PERCENTAGE = "$.memoryFailoverResourcesPercent";

    // DatastoreForHeartbeat
    public static final String HEARTBEAT_DATASTORE = "$.dasConfig.heartbeatDatastore";

    public static final String FOLDER_PATH = "$.Folder";
    public static final String CHILD_TYPE = "$.childType";
    public static final String CLUSTER_PATH = "$.ClusterComputeResource";
    public static final String RESOURCEPOOL_PATH_1 = "$.resourcePool";
    /**
     * A JSONPath filter in which "@" (CURRENT_ELEMENT) stands for each pool under test.
     * String.format(RESOURCEPOOL_PARENT, "group-1") keeps only pools whose parent field equals
     * "group-1".
     */
    public static final String RESOURCEPOOL_PARENT = "$.ResourcePool[?(@.parent == '%s')]";
    public static final String CLUSTER_RP_PATH = "$.ClusterComputeResource[%d].resourcePool";
    public static final String RESOURCEPOOL_PATH_2 = "$.ResourcePool";
    public static final String CURRENT_ELEMENT = "@";

    // splitting properties first with limit
    public static int SPLIT_LIMIT = 2;
    
}

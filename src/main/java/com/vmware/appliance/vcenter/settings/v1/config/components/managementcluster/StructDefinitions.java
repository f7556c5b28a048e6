/*
 * Builds the StructType descriptions for the managementcluster structures: for each one, an
 * ordered map from wire field name to field type, plus the binding class the type is tied to. Each
 * binding class returns one of these constants from _getType, and its _updateDataValue looks
 * fields up by the keys put here. Nested structures refer to each other through TypeReference
 * objects whose resolve reads the target constant only when it is called. All fields except
 * reservation, limit, expandable_reservation and the shares count are wrapped in OptionalType.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the managementcluster structures.
 */
public class StructDefinitions {

    /**
     * Static initializers run in declaration order, so shares is built first and managementCluster
     * last; a direct reference to a later constant from an earlier initializer would read null,
     * which the TypeReference indirection avoids.
     */
    public static final StructType shares = sharesInit();
    public static final StructType resourceAllocationInfo = resourceAllocationInfoInit();
    public static final StructType resourceConfigSpec = resourceConfigSpecInit();
    public static final StructType managementVirtualMachine = managementVirtualMachineInit();
    public static final StructType resourcePool = resourcePoolInit();
    public static final StructType drsConfig = drsConfigInit();
    public static final StructType managementCluster = managementClusterInit();

    private static StructType sharesInit() {
        // A LinkedHashMap iterates in the order the fields are put.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // The enum type is tied to Shares.Level, whose valueOf accepts names beyond the four
        // predefined ones.
        fields.put("level", new OptionalType(new EnumType("com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.shares.level", Shares.Level.class)));
        // Not wrapped in OptionalType, matching the primitive long field in Shares that is always
        // written.
        fields.put("shares", new IntegerType());
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.shares", fields, Shares.class, null, false, null, null);
    }

    private static StructType resourceAllocationInfoInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("reservation", new IntegerType());
        fields.put("limit", new IntegerType());
        fields.put("expandable_reservation", new BooleanType());
        // Resolves to the shares constant, so a nested shares value is described by sharesInit.
        fields.put("shares", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.shares;
            }
        }));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.resource_allocation_info", fields, ResourceAllocationInfo.class, null, false, null, null);
    }

    private static StructType resourceConfigSpecInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // cpu_allocation and memory_allocation share one nested type, resourceAllocationInfo, each
        // through its own TypeReference; these keys must match
        // ResourceConfigSpec._updateDataValue.
        fields.put("cpu_allocation", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.resourceAllocationInfo;
            }
        }));
        fields.put("memory_allocation", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.resourceAllocationInfo;
            }
        }));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.resource_config_spec", fields, ResourceConfigSpec.class, null, false, null, null);
    }

    private static StructType managementVirtualMachineInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("name", new OptionalType(new StringType()));
        fields.put("parent_path", new OptionalType(new StringType()));
        // The same resourceConfigSpec type also describes ResourcePool.config, so a change to it
        // affects both structures.
        fields.put("resource_config", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.resourceConfigSpec;
            }
        }));
        fields.put("vm_type", new OptionalType(new EnumType("com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.management_virtual_machine.management_VM_type", ManagementVirtualMachine.ManagementVMType.class)));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.management_virtual_machine", fields, ManagementVirtualMachine.class, null, false, null, null);
    }

    private static StructType resourcePoolInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("name", new OptionalType(new StringType()));
        fields.put("parent_path", new OptionalType(new StringType()));
        fields.put("config", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.resourceConfigSpec;
            }
        }));
        // The TypeReference sits inside ListType, so each element of the optional vm list is
        // described by managementVirtualMachine.
        fields.put("vm", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.managementVirtualMachine;
            }
        })));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.resource_pool", fields, ResourcePool.class, null, false, null, null);
    }

    private static StructType drsConfigInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("enabled", new OptionalType(new BooleanType()));
        fields.put("automation_level", new OptionalType(new EnumType("com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.drs_config.drs_behavior_info", DrsConfig.DrsBehaviorInfo.class)));
        fields.put("migration_threshold", new OptionalType(new IntegerType()));
        fields.put("virtual_machine_automation", new OptionalType(new BooleanType()));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.drs_config", fields, DrsConfig.class, null, false, null, null);
    }

    private static StructType managementClusterInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("name", new OptionalType(new StringType()));
        fields.put("parent_path", new OptionalType(new StringType()));
        fields.put("drs", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.drsConfig;
            }
        }));
        // Resource pools nest as a list under the cluster, and each pool in turn nests its spec
        // and VM list, so one cluster value carries the whole tree down to resourceAllocationInfo
        // and shares.
        fields.put("management_resourcepools", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.resourcePool;
            }
        })));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.management_cluster", fields, ManagementCluster.class, null, false, null, null);
    }
}

/*
 * Builds the vAPI type description of the inventory management structure: a struct with three
 * optional lists whose elements are the datacenter, cluster and host struct types from their own
 * packages. Each element type is supplied through a TypeReference, so its StructType is only
 * looked up when resolve is called.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.inventory;

import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the inventory structures.
 */
public class StructDefinitions {

    public static final StructType inventoryManagement = inventoryManagementInit();

    private static StructType inventoryManagementInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // resolve runs only when the binding layer asks for the element type, so the datacenter
        // definitions class need not be initialised when this map is filled; the two lists below
        // work the same way.
        fields.put("datacenters", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.appliance.vcenter.settings.v1.config.components.inventory.datacenter.StructDefinitions.datacenter;
            }
        })));
        fields.put("clusters", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.appliance.vcenter.settings.v1.config.components.inventory.cluster.StructDefinitions.clusterConfigInfo;
            }
        })));
        fields.put("hosts", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.appliance.vcenter.settings.v1.config.components.inventory.host.StructDefinitions.hostConfig;
            }
        })));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.inventory.inventory_management", fields, InventoryManagement.class, null, false, null, null);
    }
}

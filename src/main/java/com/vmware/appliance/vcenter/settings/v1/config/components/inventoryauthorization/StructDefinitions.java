/*
 * Builds, once at class load, the schema descriptions that the inventory authorization bindings
 * return from _getType(). There are three: a permission, a structure listing entity strings and
 * permissions, and an inventory authorization holding a version and one such structure. Each
 * description maps wire field names to types in insertion order and names the Java class it binds
 * to.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the inventoryauthorization structures.
 */
public class StructDefinitions {

    /**
     * Static fields initialize top to bottom, so permission exists before the later types are
     * built. References to other structures still go through TypeReference and are only read
     * inside resolve().
     */
    public static final StructType permission = permissionInit();
    public static final StructType serviceProviderEntities = serviceProviderEntitiesInit();
    public static final StructType inventoryAuthorization = inventoryAuthorizationInit();

    private static StructType permissionInit() {
        // LinkedHashMap keeps the fields in the order they are put.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("entity", new OptionalType(new StringType()));
        fields.put("principal", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                // Points at the principal type in the authcommon package's own StructDefinitions.
                return com.vmware.appliance.vcenter.settings.v1.config.components.authcommon.StructDefinitions.principal;
            }
        }));
        fields.put("role_name", new OptionalType(new StringType()));
        // Unlike the other three fields, propagate is not wrapped in OptionalType.
        fields.put("propagate", new BooleanType());
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.permission", fields, Permission.class, null, false, null, null);
    }

    private static StructType serviceProviderEntitiesInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("entities", new OptionalType(new ListType(new StringType())));
        fields.put("permissions", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.permission;
            }
        })));
        // The first string is the canonical type name that ServiceProviderEntities reports and
        // stamps on new StructValues.
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.service_provider_entities", fields, ServiceProviderEntities.class, null, false, null, null);
    }

    private static StructType inventoryAuthorizationInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("version", new OptionalType(new StringType()));
        fields.put("service_provider_entities", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.serviceProviderEntities;
            }
        }));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.inventory_authorization", fields, InventoryAuthorization.class, null, false, null, null);
    }
}

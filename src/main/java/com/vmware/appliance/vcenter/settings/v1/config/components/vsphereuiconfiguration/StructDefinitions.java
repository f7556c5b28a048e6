/*
 * Builds, during class initialization, the runtime type description of the vSphere UI
 * configuration structure. VsphereUIConfiguration returns it as its type and uses its field types
 * to convert and validate its two optional Boolean settings.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.vsphereuiconfiguration;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the vsphereuiconfiguration structures.
 */
public class StructDefinitions {

    public static final StructType vsphereUIConfiguration = vsphereUIConfigurationInit();

    private static StructType vsphereUIConfigurationInit() {
        // A LinkedHashMap keeps insertion order, so the struct lists
        // enable_cloud_admin_role_protection before enable_IDP_configuration.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("enable_cloud_admin_role_protection", new OptionalType(new BooleanType()));
        fields.put("enable_IDP_configuration", new OptionalType(new BooleanType()));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.vsphereuiconfiguration.vsphere_UI_configuration", fields, VsphereUIConfiguration.class, null, false, null, null);
    }
}

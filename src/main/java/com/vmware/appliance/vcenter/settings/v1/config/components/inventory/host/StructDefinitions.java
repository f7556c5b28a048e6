/*
 * Declares the host struct type: optional string fields name and parent_path in insertion order,
 * bound to HostConfig.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.inventory.host;

import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the host structures.
 */
public class StructDefinitions {

    public static final StructType hostConfig = hostConfigInit();

    private static StructType hostConfigInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("name", new OptionalType(new StringType()));
        // This key is what HostConfig uses to find the field's type, so it must stay "parent_path"
        // in both places.
        fields.put("parent_path", new OptionalType(new StringType()));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.inventory.host.host_config", fields, HostConfig.class, null, false, null, null);
    }
}

/*
 * Declares the cluster struct type: two optional string fields, name and parent_path, kept in
 * insertion order by the LinkedHashMap and bound to ClusterConfigInfo.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.inventory.cluster;

import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the cluster structures.
 */
public class StructDefinitions {

    public static final StructType clusterConfigInfo = clusterConfigInfoInit();

    private static StructType clusterConfigInfoInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // ClusterConfigInfo reads these keys back with getField, so renaming one here means
        // renaming it there too.
        fields.put("name", new OptionalType(new StringType()));
        fields.put("parent_path", new OptionalType(new StringType()));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.inventory.cluster.cluster_config_info", fields, ClusterConfigInfo.class, null, false, null, null);
    }
}

/*
 * Defines the tagging_management structure type with an empty field map, so TaggingManagement has
 * no declared fields and its _setDynamicField rejects no name.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.taggingmanagement;

import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the taggingmanagement structures.
 */
public class StructDefinitions {

    public static final StructType taggingManagement = taggingManagementInit();

    private static StructType taggingManagementInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // TaggingManagement returns this constant from _getType.
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.taggingmanagement.tagging_management", fields, TaggingManagement.class, null, false, null, null);
    }
}

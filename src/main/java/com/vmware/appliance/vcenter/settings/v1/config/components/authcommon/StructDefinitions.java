/*
 * Defines the vAPI struct type for a principal once, at class load: an optional name string and a
 * required boolean group flag, bound to the Principal class.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.authcommon;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the authcommon structures.
 */
public class StructDefinitions {

    public static final StructType principal = principalInit();

    private static StructType principalInit() {
        // The LinkedHashMap keeps name before group, in the order the fields are added.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("name", new OptionalType(new StringType()));
        fields.put("group", new BooleanType());
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.authcommon.principal", fields, Principal.class, null, false, null, null);
    }
}

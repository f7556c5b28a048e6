/*
 * Declares the datacenter struct type with optional name and parent_path strings and an optional
 * list of strings named standalone_hosts, bound to Datacenter.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.inventory.datacenter;

import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the datacenter structures.
 */
public class StructDefinitions {

    public static final StructType datacenter = datacenterInit();

    private static StructType datacenterInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("name", new OptionalType(new StringType()));
        fields.put("parent_path", new OptionalType(new StringType()));
        // The outer OptionalType lets the whole list be absent, and ListType gives its elements
        // the string type. Datacenter converts its field through this entry.
        fields.put("standalone_hosts", new OptionalType(new ListType(new StringType())));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.inventory.datacenter.datacenter", fields, Datacenter.class, null, false, null, null);
    }
}

/*
 * Builds the vAPI type descriptors for the components service once, when the class is initialized.
 * The info struct pairs a required component string with an optional description string. The get
 * operation takes an empty input struct and returns a list of info structs.
 */
package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.data.StructValue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type and operation descriptions of the components service.
 */
public class ComponentsDefinitions {

    public static final StructType info = infoInit();
    public static final StructType __getInput = __getInputInit();
    /**
     * The list element is reached through a TypeReference, so info is read only when resolve() is
     * called, not while this field is being built.
     */
    public static final Type __getOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    });

    private static StructType infoInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("component", new StringType());
        fields.put("description", new OptionalType(new StringType()));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.info", fields, ComponentsTypes.Info.class, null, false, null, null);
    }

    private static StructType __getInputInit() {
        // The input has no fields, so the unordered HashMap makes no difference here.
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }
}

/*
 * Describes the wire shape of config_current's get: an empty input struct and an output type that
 * resolves to StructDefinitions.desiredState.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.data.StructValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Operation descriptions of the config_current service.
 */
public class ConfigCurrentDefinitions {

    public static final StructType __getInput = __getInputInit();
    /**
     * Reads StructDefinitions.desiredState only when resolve is called, not while this class
     * initializes.
     */
    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return StructDefinitions.desiredState;
        }
    };

    private static StructType __getInputInit() {
        // The field map is left empty because get takes no parameters.
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }
}

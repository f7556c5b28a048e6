/*
 * Describes the storage service's get operation as vAPI wire types. It takes an "operation-input"
 * struct with no fields and returns the enumeration
 * com.vmware.appliance.health.storage.health_level, bound to StorageTypes.HealthLevel.
 */
package com.vmware.appliance.health;

import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the com.vmware.appliance.health.storage service: each operation's input
 * and output.
 */
public class StorageDefinitions {
    public final static StructType __getInput = __getInputInit();

    /**
     * StorageTypes.HealthLevel declares no constants, and its valueOf creates an instance for any
     * non-null name, throwing NullPointerException on null.
     */
    public final static Type __getOutput = new EnumType("com.vmware.appliance.health.storage.health_level", StorageTypes.HealthLevel.class);

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

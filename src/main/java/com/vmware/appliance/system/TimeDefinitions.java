/*
 * Builds the type metadata for the time service: the structure its get operation returns, plus
 * that operation's empty input structure. __getOutput is a TypeReference that reads
 * systemTimeStruct each time it is resolved, so the output type always points at the same
 * StructType object as the one TimeTypes.SystemTimeStruct reports.
 */
package com.vmware.appliance.system;

import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the {@code com.vmware.appliance.system.time} service: the structures
 * of {@link TimeTypes} and each operation's input structure and output type, as the skeletons
 * read them.
 */
public class TimeDefinitions {

    /**
     * Initialized before __getOutput and read by TimeTypes.SystemTimeStruct for its type and
     * empty-value name.
     */
    public static final StructType systemTimeStruct = systemTimeStructInit();

    public static final StructType __getInput = __getInputInit();

    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return systemTimeStruct;
        }
    };

    private static StructType systemTimeStructInit() {
        List<ConstraintValidator> validators = null;
        // The map stays empty, so the structure has no static fields and every field is dynamic.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.system.time.system_time_struct", fields, TimeTypes.SystemTimeStruct.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // No fields: get takes no parameters, and its input is carried as a plain StructValue.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

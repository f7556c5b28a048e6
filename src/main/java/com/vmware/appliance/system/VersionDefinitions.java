/*
 * Builds the type metadata for the version service: the structure its get operation returns, plus
 * that operation's empty input structure. __getOutput is a TypeReference whose resolve reads
 * versionStruct on each call, so the output type and VersionTypes.VersionStruct share one
 * StructType object.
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
 * Static type metadata of the {@code com.vmware.appliance.system.version} service: the
 * structures of {@link VersionTypes} and each operation's input structure and output type, as
 * the skeletons read them.
 */
public class VersionDefinitions {

    /**
     * Read by VersionTypes.VersionStruct both as its type and for the name of an empty value.
     */
    public static final StructType versionStruct = versionStructInit();

    public static final StructType __getInput = __getInputInit();

    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return versionStruct;
        }
    };

    private static StructType versionStructInit() {
        List<ConstraintValidator> validators = null;
        // Left empty, so the structure has no static fields and every field is dynamic.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.system.version.version_struct", fields, VersionTypes.VersionStruct.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // No fields, since get takes no parameters; its input is carried as a plain StructValue.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

/*
 * Builds, once at class load, the vAPI type metadata for the parts service: the part structure,
 * plus the input structure and output type of list and of get. Each input structure lists its
 * parameters by name and type under the shared name "operation-input", while the outputs are plain
 * types.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.StringType;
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
 * Static type metadata of the {@code com.vmware.appliance.recovery.backup.parts} service: the
 * structures of {@link PartsTypes} and each operation's input structure and output type, as the
 * skeletons read them.
 */
public class PartsDefinitions {

    public static final StructType part = partInit();

    public static final StructType __listInput = __listInputInit();

    /**
     * The element type is looked up through TypeReference only when resolve() is called, not when
     * this field is built.
     */
    public static final Type __listOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return part;
        }
    });

    /**
     * get takes a single string parameter named id.
     */
    public static final StructType __getInput = __getInputInit();

    /**
     * get returns an integer.
     */
    public static final Type __getOutput = new IntegerType();

    private static StructType partInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // The field map stays empty, so the part type declares no field and every field of a Part
        // value is held as a dynamic field.
        return new StructType("com.vmware.appliance.recovery.backup.parts.part", fields, PartsTypes.Part.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // An empty field map means list takes no parameters.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("id", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

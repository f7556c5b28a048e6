/*
 * Builds, once at class initialization, the StructType metadata of the schedules service. It
 * defines three named structures with no fields, bound to the SchedulesTypes classes, and one
 * "operation-input" structure per operation, bound to StructValue. Outputs are a map from string
 * to info for list, a reference to JobDefinitions.backupJobStatus for run, info for get, and void
 * for create, update and delete. Static fields initialize in textual order, and links to other
 * structures are wrapped in TypeReference so their targets are read only when resolve() is called.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.type.MapType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the {@code com.vmware.appliance.recovery.backup.schedules} service:
 * the structures of {@link SchedulesTypes} and each operation's input structure and output type,
 * as the skeletons read them.
 */
public class SchedulesDefinitions {

    /**
     * The operation inputs below reach this field only through resolve(), so their position
     * relative to it does not matter during initialization.
     */
    public static final StructType createSpec = createSpecInit();

    public static final StructType info = infoInit();

    public static final StructType updateSpec = updateSpecInit();

    public static final StructType __listInput = __listInputInit();

    /**
     * The keys are plain strings and each value resolves to info on demand, so a list result
     * carries one info value per string key.
     */
    public static final Type __listOutput = new MapType(new StringType(), new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    });

    public static final StructType __runInput = __runInputInit();

    /**
     * Resolved lazily, so loading this class does not touch JobDefinitions.backupJobStatus until
     * resolve() is called.
     */
    public static final Type __runOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return JobDefinitions.backupJobStatus;
        }
    };

    public static final StructType __getInput = __getInputInit();

    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    };

    public static final StructType __createInput = __createInputInit();

    /**
     * Create, update and delete return nothing, so each uses a VoidType.
     */
    public static final Type __createOutput = new VoidType();

    public static final StructType __updateInput = __updateInputInit();

    public static final Type __updateOutput = new VoidType();

    public static final StructType __deleteInput = __deleteInputInit();

    public static final Type __deleteOutput = new VoidType();

    private static StructType createSpecInit() {
        List<ConstraintValidator> validators = null;
        // The insertion-ordered map is left empty, so create_spec has no static fields and every
        // field of its values is dynamic.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.backup.schedules.create_spec", fields, SchedulesTypes.CreateSpec.class, validators, false, null, fieldNameDetails);
    }

    private static StructType infoInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.backup.schedules.info", fields, SchedulesTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType updateSpecInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.backup.schedules.update_spec", fields, SchedulesTypes.UpdateSpec.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // All inputs share the name "operation-input"; they are told apart by the field that holds
        // them, not by that name. The list input has no fields, so list takes no arguments.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __runInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The schedule string is required for run.
        fields.put("schedule", new StringType());
        // Wrapped in OptionalType, so run may be called with or without a comment.
        fields.put("comment", new OptionalType(new StringType()));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("schedule", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __createInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("schedule", new StringType());
        // Points at createSpec through resolve(), so the spec field's target is looked up only
        // when the reference is resolved.
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return createSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __updateInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("schedule", new StringType());
        // Same field name as in create, but it resolves to updateSpec, so the two operations take
        // different spec types under "spec".
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return updateSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __deleteInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Delete, like get, takes only the schedule string.
        fields.put("schedule", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

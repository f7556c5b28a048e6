/*
 * Declares, as static constants built at class load, the vAPI types of the pending-update
 * service's seven operations and its three result structures. Each operation has an input
 * structure named operation-input that maps parameter wire names to types. Each also has an
 * output: a list of StructDefinitions.summary for list; a reference to one of the three structures
 * for get, precheck and validate; and void for stage, install and stage_and_install. Struct types
 * are reached through TypeReference, resolved on demand.
 */
package com.vmware.appliance.update;

import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.MapType;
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
 * Static type metadata of the {@code com.vmware.appliance.update.pending} service: the
 * structures of {@link PendingTypes} and each operation's input structure and output type, as
 * the skeletons read them.
 */
public class PendingDefinitions {

    /**
     * info, precheckResult and validationResult are built with empty field maps, so their types
     * declare no static field.
     */
    public static final StructType info = infoInit();

    public static final StructType precheckResult = precheckResultInit();

    public static final StructType validationResult = validationResultInit();

    public static final StructType __listInput = __listInputInit();

    /**
     * The element type is a deferred reference because summary lives in StructDefinitions and is
     * read only when resolve is called.
     */
    public static final Type __listOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return StructDefinitions.summary;
        }
    });

    public static final StructType __getInput = __getInputInit();

    /**
     * Resolves to the info constant at call time, so this output does not depend on static
     * initialisation order; precheck and validate use the same pattern.
     */
    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    };

    public static final StructType __precheckInput = __precheckInputInit();

    public static final Type __precheckOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return precheckResult;
        }
    };

    public static final StructType __stageInput = __stageInputInit();

    /**
     * stage, install and stage_and_install all return void.
     */
    public static final Type __stageOutput = new VoidType();

    public static final StructType __validateInput = __validateInputInit();

    public static final Type __validateOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return validationResult;
        }
    };

    public static final StructType __installInput = __installInputInit();

    public static final Type __installOutput = new VoidType();

    public static final StructType __stageAndInstallInput = __stageAndInstallInputInit();

    public static final Type __stageAndInstallOutput = new VoidType();

    private static StructType infoInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // Values of this type bind to PendingTypes.Info; the LinkedHashMap keeps declared field
        // order, unlike the HashMap used for operation inputs.
        return new StructType("com.vmware.appliance.update.pending.info", fields, PendingTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType precheckResultInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.update.pending.precheck_result", fields, PendingTypes.PrecheckResult.class, validators, false, null, fieldNameDetails);
    }

    private static StructType validationResultInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.update.pending.validation_result", fields, PendingTypes.ValidationResult.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        // Operation inputs use a plain HashMap, so their field order is not kept; fields are found
        // by wire name.
        Map<String, Type> fields = new HashMap<String, Type>();
        // source_type is an enumeration bound to PendingTypes.SourceType through its wire name;
        // url is a plain string, matching the two parameters of PendingProvider.list.
        fields.put("source_type", new EnumType("com.vmware.appliance.update.pending.source_type", PendingTypes.SourceType.class));
        fields.put("url", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // get, precheck and stage each take a single string version; their input structures are
        // built separately but have the same shape.
        fields.put("version", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __precheckInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("version", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __stageInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("version", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __validateInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("version", new StringType());
        // user_data is a map from string to string; validate, install and stage_and_install share
        // this two-field input, which matches the version and userData parameters of
        // PendingProvider.
        fields.put("user_data", new MapType(new StringType(), new StringType()));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __installInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("version", new StringType());
        fields.put("user_data", new MapType(new StringType(), new StringType()));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __stageAndInstallInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("version", new StringType());
        fields.put("user_data", new MapType(new StringType(), new StringType()));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

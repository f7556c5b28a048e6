/*
 * Holds the vAPI types of the update service as static constants built when the class loads. The
 * two named structure types declare no fields. The set operation takes one field, config, that
 * points at the set structure, and returns void. The get operation takes an empty input and
 * returns the get structure. Struct types used inside other types are reached through
 * TypeReference, which reads the target constant only when resolve is called.
 */
package com.vmware.appliance.techpreview.system;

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
 * Static type metadata of the {@code com.vmware.appliance.techpreview.system.update} service:
 * the structures of {@link UpdateTypes} and each operation's input structure and output type, as
 * the skeletons read them.
 */
public class UpdateDefinitions {

    public static final StructType updateStructGet = updateStructGetInit();

    public static final StructType updateStructSet = updateStructSetInit();

    public static final StructType __setInput = __setInputInit();

    public static final Type __setOutput = new VoidType();

    public static final StructType __getInput = __getInputInit();

    /**
     * The anonymous TypeReference reads updateStructGet only inside resolve, so this constant does
     * not depend on that field having been initialised first.
     */
    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return updateStructGet;
        }
    };

    /**
     * Both maps stay empty, so this structure declares no static field and every field of a value
     * travels as a dynamic one; values bind to UpdateTypes.UpdateStructGet.
     */
    private static StructType updateStructGetInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.techpreview.system.update.update_struct_get", fields, UpdateTypes.UpdateStructGet.class, validators, false, null, fieldNameDetails);
    }

    /**
     * The same empty shape as the get structure, bound to UpdateTypes.UpdateStructSet instead.
     */
    private static StructType updateStructSetInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.techpreview.system.update.update_struct_set", fields, UpdateTypes.UpdateStructSet.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // config points at updateStructSet through a deferred reference; it is the only input
        // field of set.
        fields.put("config", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return updateStructSet;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * The empty field map means get takes no parameters.
     */
    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

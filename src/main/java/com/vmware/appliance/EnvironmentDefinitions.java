/*
 * Builds, once at class initialization, the vAPI type descriptors for the appliance environment
 * service. It defines two named structure types bound to the EnvironmentTypes classes, plus the
 * input and output types of a set operation and a get operation. Operation inputs are generic
 * operation-input structures. Their parameters point at the named structures through TypeReference
 * objects, which read the target static field only when resolve() is called.
 */
package com.vmware.appliance;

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
 * Static type metadata of the com.vmware.appliance.environment service: the wire shape of its
 * structures and each operation's input and output.
 */
public class EnvironmentDefinitions {
    public final static StructType config = configInit();

    public final static StructType info = infoInit();

    public final static StructType __setInput = __setInputInit();

    /**
     * The set operation yields no value, so its output is a VoidType.
     */
    public final static Type __setOutput = new VoidType();

    public final static StructType __getInput = __getInputInit();

    /**
     * The get result resolves to the info structure. Because resolve() reads the field at call
     * time, the reference does not depend on the order in which the static fields are declared.
     */
    public final static Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return EnvironmentDefinitions.info;
        }
    };

    /**
     * The LinkedHashMap keeps fields in insertion order but is left empty, and validators stays
     * null. The type therefore declares no static fields and is given no constraint validators, so
     * every value a Config carries travels as a dynamic field.
     */
    private static StructType configInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.environment.config", fields, EnvironmentTypes.Config.class, validators, false, null, fieldNameDetails);
    }

    private static StructType infoInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.environment.info", fields, EnvironmentTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The single parameter, named config, resolves to the config structure built above.
        fields.put("config", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return EnvironmentDefinitions.config;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * The field map is empty because get takes no parameters; it shares the operation-input name
     * with the set input.
     */
    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

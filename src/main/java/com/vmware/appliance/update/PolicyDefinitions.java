/*
 * Builds the policy service's type metadata once, at class initialization. It holds two structure
 * types with no declared fields, plus the input and output types of the get and set operations.
 * Operation inputs are anonymous operation-input structures read as plain StructValue. Outputs and
 * the set parameter reach the structure types through a TypeReference, whose resolve reads the
 * static field when it is called.
 */
package com.vmware.appliance.update;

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
 * Static type metadata of the {@code com.vmware.appliance.update.policy} service: the structures
 * of {@link PolicyTypes} and each operation's input structure and output type, as the skeletons
 * read them.
 */
public class PolicyDefinitions {

    public static final StructType config = configInit();

    public static final StructType info = infoInit();

    public static final StructType __getInput = __getInputInit();

    /**
     * get answers an info structure; resolve looks info up on each call.
     */
    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    };

    public static final StructType __setInput = __setInputInit();

    /**
     * set returns nothing.
     */
    public static final Type __setOutput = new VoidType();

    private static StructType configInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // Neither fields nor name details are declared, so every field of a Config value travels
        // as a dynamic field.
        return new StructType("com.vmware.appliance.update.policy.config", fields, PolicyTypes.Config.class, validators, false, null, fieldNameDetails);
    }

    private static StructType infoInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.update.policy.info", fields, PolicyTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // An empty field map: get takes no parameters.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // set takes exactly one parameter, policy, typed as the config structure; resolve reads
        // config each time it is called.
        fields.put("policy", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return config;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

/*
 * Builds the vAPI type descriptors of the services service once, at class initialization. It
 * describes the Info structure and the input and output of five operations. Start, stop, restart
 * and get each take one string named "service". List takes nothing and returns a map from string
 * keys to Info. Start, stop and restart return nothing. ServicesTypes.Info reads info from here.
 */
package com.vmware.appliance;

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
 * Static type metadata of the com.vmware.appliance.services service: the wire shape of its
 * structures and each operation's input and output.
 */
public class ServicesDefinitions {
    public final static StructType info = infoInit();

    public final static StructType __startInput = __startInputInit();

    /**
     * VoidType marks an operation that returns no value; stop and restart reuse this pattern.
     */
    public final static Type __startOutput = new VoidType();

    public final static StructType __stopInput = __stopInputInit();

    public final static Type __stopOutput = new VoidType();

    public final static StructType __restartInput = __restartInputInit();

    public final static Type __restartOutput = new VoidType();

    public final static StructType __getInput = __getInputInit();

    /**
     * The get result resolves to info on each resolve() call rather than copying the reference at
     * initialization.
     */
    public final static Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return ServicesDefinitions.info;
        }
    };

    public final static StructType __listInput = __listInputInit();

    /**
     * The list result is a map whose values resolve lazily to info. For example, two listed
     * services come back as two string keys, each paired with an Info value.
     */
    public final static Type __listOutput = new MapType(new StringType(), new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return ServicesDefinitions.info;
        }
    });

    private static StructType infoInit() {
        List<ConstraintValidator> validators = null;
        // The field map stays empty, so Info declares no static fields and all of its wire fields
        // are dynamic.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.services.info", fields, ServicesTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __startInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The single parameter, "service", is typed as a string; stop, restart and get repeat the
        // same one-field shape.
        fields.put("service", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __stopInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("service", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __restartInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("service", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("service", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // List has no parameters, so its input structure carries no fields.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

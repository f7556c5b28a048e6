package com.vmware.appliance;

import com.vmware.vapi.bindings.type.DateTimeType;
import com.vmware.vapi.bindings.type.IntegerType;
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
 * Static type metadata of the com.vmware.appliance.shutdown service: the wire shape of its
 * structures and each operation's input and output.
 */
public class ShutdownDefinitions {
    public final static StructType shutdownConfig = shutdownConfigInit();

    public final static StructType __cancelInput = __cancelInputInit();

    public final static Type __cancelOutput = new VoidType();

    public final static StructType __poweroffInput = __poweroffInputInit();

    public final static Type __poweroffOutput = new VoidType();

    public final static StructType __rebootInput = __rebootInputInit();

    public final static Type __rebootOutput = new VoidType();

    public final static StructType __getInput = __getInputInit();

    public final static Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return ShutdownDefinitions.shutdownConfig;
        }
    };

    private static StructType shutdownConfigInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("action", new StringType());
        details = new StructType.FieldNameDetails("action", "action", "getAction", "setAction");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("reason", new StringType());
        details = new StructType.FieldNameDetails("reason", "reason", "getReason", "setReason");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("shutdown_time", new OptionalType(new DateTimeType()));
        details = new StructType.FieldNameDetails("shutdown_time", "shutdownTime", "getShutdownTime", "setShutdownTime");
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.appliance.shutdown.shutdown_config", fields, ShutdownTypes.ShutdownConfig.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __cancelInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __poweroffInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("delay", new IntegerType());
        fields.put("reason", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __rebootInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("delay", new IntegerType());
        fields.put("reason", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

/*
 * Builds the vAPI type descriptors of the shutdown service once, at class initialization. It
 * describes the ShutdownConfig structure and the input and output of four operations. Poweroff and
 * reboot each take an integer "delay" and a string "reason". Cancel and get take nothing, and only
 * get returns a value, the ShutdownConfig structure.
 */
package com.vmware.appliance;

import com.vmware.vapi.bindings.type.IntegerType;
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

    /**
     * Cancel, poweroff and reboot report no result value, so each uses VoidType.
     */
    public final static Type __cancelOutput = new VoidType();

    public final static StructType __poweroffInput = __poweroffInputInit();

    public final static Type __poweroffOutput = new VoidType();

    public final static StructType __rebootInput = __rebootInputInit();

    public final static Type __rebootOutput = new VoidType();

    public final static StructType __getInput = __getInputInit();

    /**
     * The get result resolves to shutdownConfig lazily, when resolve() is called.
     */
    public final static Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return ShutdownDefinitions.shutdownConfig;
        }
    };

    private static StructType shutdownConfigInit() {
        List<ConstraintValidator> validators = null;
        // An empty field map gives ShutdownConfig no static fields, so all of its content is
        // stored dynamically.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.shutdown.shutdown_config", fields, ShutdownTypes.ShutdownConfig.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __cancelInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Cancel takes no parameters, so its input structure has no fields.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __poweroffInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // A HashMap does not keep insertion order, so the parameters are identified by name,
        // "delay" as an integer and "reason" as a string, never by position.
        fields.put("delay", new IntegerType());
        fields.put("reason", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __rebootInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Reboot's input has the same two parameters and types as poweroff's.
        fields.put("delay", new IntegerType());
        fields.put("reason", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Get's input is empty because the operation takes no parameters.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

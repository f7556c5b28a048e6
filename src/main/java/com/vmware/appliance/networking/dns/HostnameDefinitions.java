/*
 * Builds the static type descriptors for the dns hostname service: one structure,
 * test_status_info, and inputs and outputs for test, set and get. test and set both take a single
 * name string; test returns the test_status_info structure and set returns nothing, while get
 * takes nothing and returns a plain string. The structure is declared first, so the TypeReference
 * in __testOutput, which reads it only when resolved, finds it set.
 */
package com.vmware.appliance.networking.dns;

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
 * Static type metadata of the com.vmware.appliance.networking.dns.hostname service: the wire shape
 * of its structures and each operation's input and output.
 */
public class HostnameDefinitions {
    public final static StructType testStatusInfo = testStatusInfoInit();

    public final static StructType __testInput = __testInputInit();

    public final static Type __testOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return HostnameDefinitions.testStatusInfo;
        }
    };

    public final static StructType __setInput = __setInputInit();

    public final static Type __setOutput = new VoidType();

    public final static StructType __getInput = __getInputInit();

    public final static Type __getOutput = new StringType();

    /**
     * Empty field and field-name maps: the structure declares no static fields, so
     * HostnameTypes.TestStatusInfo keeps all of its data as dynamic fields.
     */
    private static StructType testStatusInfoInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.networking.dns.hostname.test_status_info", fields, HostnameTypes.TestStatusInfo.class, validators, false, null, fieldNameDetails);
    }

    /**
     * test and set share the same input shape, one string under name, yet each gets its own
     * descriptor object.
     */
    private static StructType __testInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("name", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("name", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * get has no arguments, so its field map is empty.
     */
    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

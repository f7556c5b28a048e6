/*
 * Describes, when the class is initialized, the ntp service's test-run status structure and the
 * inputs and outputs of its test, set and get operations. Test and set both take a servers list of
 * strings. Test returns a list of test-run status structures, set returns void, and get takes no
 * input and returns a list of strings. The status structure declares no fields, so
 * NtpTypes.TestRunStatus holds all of its content dynamically.
 */
package com.vmware.appliance;

import com.vmware.vapi.bindings.type.ListType;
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
 * Static type metadata of the com.vmware.appliance.ntp service: the wire shape of its structures
 * and each operation's input and output.
 */
public class NtpDefinitions {
    public final static StructType testRunStatus = testRunStatusInit();

    public final static StructType __testInput = __testInputInit();

    /**
     * The list element is a TypeReference, so it resolves to testRunStatus when used rather than
     * when this field is built.
     */
    public final static Type __testOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return NtpDefinitions.testRunStatus;
        }
    });

    public final static StructType __setInput = __setInputInit();

    public final static Type __setOutput = new VoidType();

    public final static StructType __getInput = __getInputInit();

    public final static Type __getOutput = new ListType(new StringType());

    private static StructType testRunStatusInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // Both maps stay empty, so TestRunStatus has no static fields and its _setDynamicField
        // refuses no name.
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.ntp.test_run_status", fields, NtpTypes.TestRunStatus.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __testInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Each input builds its own ListType of StringType, so test and set share the shape but
        // not the object.
        fields.put("servers", new ListType(new StringType()));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("servers", new ListType(new StringType()));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

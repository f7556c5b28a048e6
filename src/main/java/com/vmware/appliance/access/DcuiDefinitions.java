/*
 * Describes the dcui service's operations as vAPI wire types, all fixed during class
 * initialization. The set input is an "operation-input" struct with the single boolean field
 * "enabled", and its output is void. The get input is an empty "operation-input" struct, and its
 * output is a boolean.
 */
package com.vmware.appliance.access;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the com.vmware.appliance.access.dcui service: each operation's input and
 * output.
 */
public class DcuiDefinitions {
    public final static StructType __setInput = __setInputInit();

    public final static Type __setOutput = new VoidType();

    public final static StructType __getInput = __getInputInit();

    public final static Type __getOutput = new BooleanType();

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The set input has this one field and no other. __getInputInit below builds the same kind
        // of struct with an empty map.
        fields.put("enabled", new BooleanType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

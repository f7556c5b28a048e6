/*
 * Builds, once when the class loads, the type descriptions for the status service's get operation.
 * Its input is a structure named operation-input with a string name and an integer timeout, and
 * its result is a string.
 */
package com.vmware.appliance.techpreview.services;

import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the {@code com.vmware.appliance.techpreview.services.status} service:
 * each operation's input structure and output type, as the skeletons read them.
 */
public class StatusDefinitions {

    public static final StructType __getInput = __getInputInit();

    public static final Type __getOutput = new StringType();

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("name", new StringType());
        fields.put("timeout", new IntegerType());
        // The input is bound to the generic StructValue class rather than a generated Java class,
        // so skeletons read its name and timeout as raw data; validators and field-name details
        // are both null.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

package com.vmware.appliance.system;

import com.vmware.vapi.bindings.type.DoubleType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the {@code com.vmware.appliance.system.uptime} service: each
 * operation's input structure and output type, as the skeletons read them.
 */
public class UptimeDefinitions {

    public static final StructType __getInput = __getInputInit();

    public static final Type __getOutput = new DoubleType();

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

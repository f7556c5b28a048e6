/*
 * Describes the system service's two operations for the vAPI bindings. Lastcheck returns a
 * date-time value. Get returns the enumeration com.vmware.appliance.health.system.health_level,
 * bound to SystemTypes.HealthLevel. Both operations take an "operation-input" struct with no
 * fields, and all four constants are built once during class initialization.
 */
package com.vmware.appliance.health;

import com.vmware.vapi.bindings.type.DateTimeType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the com.vmware.appliance.health.system service: each operation's input
 * and output.
 */
public class SystemDefinitions {
    public final static StructType __lastcheckInput = __lastcheckInputInit();

    public final static Type __lastcheckOutput = new DateTimeType();

    public final static StructType __getInput = __getInputInit();

    public final static Type __getOutput = new EnumType("com.vmware.appliance.health.system.health_level", SystemTypes.HealthLevel.class);

    /**
     * Lastcheck's input is built by its own method even though it matches __getInputInit. Because
     * of this, each operation holds a separate StructType instance.
     */
    private static StructType __lastcheckInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * An empty field map, so get, like lastcheck, takes no parameters.
     */
    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

/*
 * Builds, once at class load, the StructType for location_spec, the one structure declared
 * directly in this package. The type declares no fields of its own and is bound to the
 * LocationSpec class.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Type metadata of the structures declared directly in the
 * {@code com.vmware.appliance.recovery.backup} package.
 */
public class StructDefinitions {

    public static final StructType locationSpec = locationSpecInit();

    private static StructType locationSpecInit() {
        List<ConstraintValidator> validators = null;
        // The insertion-ordered map is left empty, so every field of a location_spec value has to
        // be carried as a dynamic field.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.backup.location_spec", fields, LocationSpec.class, validators, false, null, fieldNameDetails);
    }
}

/*
 * Holds the metadata of the single list operation of the system_name service. Its input carries
 * one loc_spec field of type location_spec, and its output is a list of strings.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the {@code com.vmware.appliance.recovery.backup.system_name} service:
 * each operation's input structure and output type, as the skeletons read them.
 */
public class SystemNameDefinitions {

    public static final StructType __listInput = __listInputInit();

    /**
     * A plain list of strings, with no structure around each element.
     */
    public static final Type __listOutput = new ListType(new StringType());

    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Reads StructDefinitions.locationSpec only when resolve() is called, so loading this
        // class does not force StructDefinitions to initialize first.
        fields.put("loc_spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.locationSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

/*
 * Builds the vAPI descriptors for the health service's messages operation. Its input is a generic
 * operation-input structure with one string parameter named item. Its output is a list of
 * notification structures defined in StructDefinitions.
 */
package com.vmware.appliance;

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
 * Static type metadata of the com.vmware.appliance.health service: each operation's input and
 * output.
 */
public class HealthDefinitions {
    public final static StructType __messagesInput = __messagesInputInit();

    /**
     * The element type is a TypeReference, so StructDefinitions.notification is read only when
     * resolve() is called, not while this class initializes.
     */
    public final static Type __messagesOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return com.vmware.appliance.StructDefinitions.notification;
        }
    });

    private static StructType __messagesInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("item", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

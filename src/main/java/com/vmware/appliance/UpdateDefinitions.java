/*
 * Builds the vAPI type descriptors of the update service once, at class initialization. It
 * describes the Info structure and the input and output of two operations. Get takes nothing and
 * returns Info. Cancel takes nothing and returns nothing. UpdateTypes.Info reads info from here
 * for its type and canonical name.
 */
package com.vmware.appliance;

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
 * Static type metadata of the com.vmware.appliance.update service: the wire shape of its structures
 * and each operation's input and output.
 */
public class UpdateDefinitions {
    public final static StructType info = infoInit();

    public final static StructType __getInput = __getInputInit();

    /**
     * The get result resolves to info only when resolve() is called, so the order of field
     * assignment does not matter.
     */
    public final static Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return UpdateDefinitions.info;
        }
    };

    public final static StructType __cancelInput = __cancelInputInit();

    public final static Type __cancelOutput = new VoidType();

    private static StructType infoInit() {
        List<ConstraintValidator> validators = null;
        // An empty field map gives Info no static fields, so every wire field it carries is
        // dynamic.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.update.info", fields, UpdateTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __cancelInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Cancel has no parameters and, per __cancelOutput, no result, so its input structure is
        // empty.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

/*
 * Builds, when the class is initialized, the StructType objects that describe the networking
 * structures and the inputs and outputs of its get, update and reset operations. Static fields are
 * initialized in textual order, but links between them, such as get's output and update's spec
 * field, go through TypeReference, so they resolve when used rather than when built. Both named
 * structures declare no fields, so their binding classes hold everything as dynamic fields. Get
 * and reset take empty inputs, and update and reset return void.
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
 * Static type metadata of the com.vmware.appliance.networking service: the wire shape of its
 * structures and each operation's input and output.
 */
public class NetworkingDefinitions {
    public final static StructType info = infoInit();

    public final static StructType updateSpec = updateSpecInit();

    public final static StructType __getInput = __getInputInit();

    /**
     * Resolves lazily to the one shared info type instead of building a second description of it.
     */
    public final static Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return NetworkingDefinitions.info;
        }
    };

    public final static StructType __updateInput = __updateInputInit();

    public final static Type __updateOutput = new VoidType();

    public final static StructType __resetInput = __resetInputInit();

    public final static Type __resetOutput = new VoidType();

    private static StructType infoInit() {
        List<ConstraintValidator> validators = null;
        // LinkedHashMap keeps the field order of a named structure. The map is left empty, so
        // NetworkingTypes.Info has no static fields and its _setDynamicField refuses no name.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.networking.info", fields, NetworkingTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType updateSpecInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.networking.update_spec", fields, NetworkingTypes.UpdateSpec.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Operation inputs use the generic name operation-input, bind to plain StructValue and
        // pass null field-name details, unlike the named structures.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __updateInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The deferred reference ties update's input to the one updateSpec instance, so the order
        // of the static fields does not matter here.
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return NetworkingDefinitions.updateSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __resetInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

/*
 * Builds, once when the class is initialized, the type metadata of the ipv4 service. It holds two
 * structure types that declare no fields and are bound to the Ipv4Types classes. It also holds an
 * input structure and an output type for each of the renew, set, list and get operations. Every
 * input structure is named "operation-input" and bound to the generic StructValue. List and get
 * answer lists whose element type is IPv4ConfigReadOnly, reached through a TypeReference.
 */
package com.vmware.appliance.techpreview.networking;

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
 * Static type metadata of the {@code com.vmware.appliance.techpreview.networking.ipv4} service:
 * the structures of {@link Ipv4Types} and each operation's input structure and output type, as
 * the skeletons read them.
 */
public class Ipv4Definitions {

    /**
     * Its name becomes the name of every empty value that Ipv4Types.IPv4Config makes in its
     * no-argument constructor.
     */
    public static final StructType IPv4Config = IPv4ConfigInit();

    public static final StructType IPv4ConfigReadOnly = IPv4ConfigReadOnlyInit();

    public static final StructType __renewInput = __renewInputInit();

    /**
     * Renew answers nothing, so its output is a VoidType, as is set's below.
     */
    public static final Type __renewOutput = new VoidType();

    public static final StructType __setInput = __setInputInit();

    public static final Type __setOutput = new VoidType();

    public static final StructType __listInput = __listInputInit();

    /**
     * The anonymous reference reads IPv4ConfigReadOnly when resolve runs, not when this ListType
     * is built.
     */
    public static final Type __listOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return IPv4ConfigReadOnly;
        }
    });

    public static final StructType __getInput = __getInputInit();

    public static final Type __getOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return IPv4ConfigReadOnly;
        }
    });

    /**
     * The field map stays empty, so the type declares no field and Ipv4Types.IPv4Config keeps
     * every field as a dynamic one. Its field-name details map is empty as well.
     */
    private static StructType IPv4ConfigInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.techpreview.networking.ipv4.I_pv4_config", fields, Ipv4Types.IPv4Config.class, validators, false, null, fieldNameDetails);
    }

    private static StructType IPv4ConfigReadOnlyInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.techpreview.networking.ipv4.I_pv4_config_read_only", fields, Ipv4Types.IPv4ConfigReadOnly.class, validators, false, null, fieldNameDetails);
    }

    /**
     * Renew takes one parameter, interfaces, a list of strings, and get's input below has the same
     * shape.
     */
    private static StructType __renewInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("interfaces", new ListType(new StringType()));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * Set takes config, a list whose IPv4Config element type is resolved through a reference, like
     * the outputs.
     */
    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("config", new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return IPv4Config;
            }
        }));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * List takes no parameter, so its input structure has an empty field map.
     */
    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("interfaces", new ListType(new StringType()));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

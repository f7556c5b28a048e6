/*
 * Builds the vAPI type descriptors for seven SNMP structures and for the input and output of nine
 * operations, once, when the class is initialized. Static fields are set in textual order, so each
 * structure type exists before the operation types that point to it. Those links are TypeReference
 * objects whose resolve() reads the target field only when it is called. Every structure type gets
 * an empty field map and names the matching SnmpTypes class as its binding class. Each operation
 * input is a struct named operation-input bound to plain StructValue, and operations without a
 * result get a VoidType output.
 */
package com.vmware.appliance.techpreview.monitoring;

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
 * Static type metadata of the {@code com.vmware.appliance.techpreview.monitoring.snmp} service:
 * the structures of {@link SnmpTypes} and each operation's input structure and output type, as
 * the skeletons read them.
 */
public class SnmpDefinitions {

    /**
     * Read by SnmpTypes.SNMPConfig both as its type and as the name of each empty value it
     * creates; also the type of the set operation's config parameter.
     */
    public static final StructType SNMPConfig = SNMPConfigInit();

    /**
     * Result type of the get operation, kept apart from SNMPConfig, which the set operation takes.
     */
    public static final StructType SNMPConfigReadOnly = SNMPConfigReadOnlyInit();

    public static final StructType SNMPHashConfig = SNMPHashConfigInit();

    public static final StructType SNMPHashResults = SNMPHashResultsInit();

    public static final StructType SNMPLimits = SNMPLimitsInit();

    public static final StructType SNMPStats = SNMPStatsInit();

    public static final StructType SNMPTestResults = SNMPTestResultsInit();

    /**
     * Seven of the nine operation inputs, this one included, have no fields; only hash and set
     * carry a config parameter.
     */
    public static final StructType __resetInput = __resetInputInit();

    /**
     * Four operations (reset, enable, disable, set) return nothing, and each gets its own VoidType
     * instance.
     */
    public static final Type __resetOutput = new VoidType();

    public static final StructType __enableInput = __enableInputInit();

    public static final Type __enableOutput = new VoidType();

    public static final StructType __hashInput = __hashInputInit();

    /**
     * Yields SNMPHashResults on each call of resolve(), not when this object is built; the other
     * structure outputs below follow the same pattern.
     */
    public static final Type __hashOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return SNMPHashResults;
        }
    };

    public static final StructType __limitsInput = __limitsInputInit();

    public static final Type __limitsOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return SNMPLimits;
        }
    };

    public static final StructType __getInput = __getInputInit();

    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return SNMPConfigReadOnly;
        }
    };

    public static final StructType __disableInput = __disableInputInit();

    public static final Type __disableOutput = new VoidType();

    public static final StructType __setInput = __setInputInit();

    public static final Type __setOutput = new VoidType();

    public static final StructType __testInput = __testInputInit();

    public static final Type __testOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return SNMPTestResults;
        }
    };

    public static final StructType __statsInput = __statsInputInit();

    public static final Type __statsOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return SNMPStats;
        }
    };

    /**
     * The field map is a LinkedHashMap, which would keep fields in insertion order, but nothing is
     * put into it, so the type declares no fields; validators stay null and fieldNameDetails stays
     * empty.
     */
    private static StructType SNMPConfigInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // SnmpTypes.SNMPConfig reads this name back through getName() and puts it on every empty
        // value its no-arg constructor builds.
        return new StructType("com.vmware.appliance.techpreview.monitoring.snmp.SNMP_config", fields, SnmpTypes.SNMPConfig.class, validators, false, null, fieldNameDetails);
    }

    private static StructType SNMPConfigReadOnlyInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.techpreview.monitoring.snmp.SNMP_config_read_only", fields, SnmpTypes.SNMPConfigReadOnly.class, validators, false, null, fieldNameDetails);
    }

    private static StructType SNMPHashConfigInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.techpreview.monitoring.snmp.SNMP_hash_config", fields, SnmpTypes.SNMPHashConfig.class, validators, false, null, fieldNameDetails);
    }

    private static StructType SNMPHashResultsInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.techpreview.monitoring.snmp.SNMP_hash_results", fields, SnmpTypes.SNMPHashResults.class, validators, false, null, fieldNameDetails);
    }

    private static StructType SNMPLimitsInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.techpreview.monitoring.snmp.SNMP_limits", fields, SnmpTypes.SNMPLimits.class, validators, false, null, fieldNameDetails);
    }

    private static StructType SNMPStatsInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.techpreview.monitoring.snmp.SNMP_stats", fields, SnmpTypes.SNMPStats.class, validators, false, null, fieldNameDetails);
    }

    private static StructType SNMPTestResultsInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.techpreview.monitoring.snmp.SNMP_test_results", fields, SnmpTypes.SNMPTestResults.class, validators, false, null, fieldNameDetails);
    }

    /**
     * Operation inputs use a plain HashMap and pass null for field name details, unlike the
     * structure types above; reset's map stays empty, so its input struct has no parameters.
     */
    private static StructType __resetInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __enableInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __hashInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The only parameter, config, is typed by a reference that yields SNMPHashConfig when
        // resolved.
        fields.put("config", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return SNMPHashConfig;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __limitsInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __disableInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The config parameter of set resolves to SNMPConfig, while get returns SNMPConfigReadOnly
        // instead.
        fields.put("config", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return SNMPConfig;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __testInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * Last of the empty inputs; giving stats a parameter would take a fields.put like the one in
     * __setInputInit.
     */
    private static StructType __statsInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

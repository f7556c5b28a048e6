/*
 * Builds the static type descriptors for the proxy service: two named structures, config and
 * test_result, plus an input and an output descriptor for each of the test, set, delete, list and
 * get operations. Static fields initialize in textual order, so config and testResult exist before
 * the builders below them run. Each output or field that names a structure holds a TypeReference
 * whose resolve reads the static field only when called. Every input struct is named
 * operation-input and bound to a plain StructValue, while config and test_result are bound to the
 * ProxyTypes classes.
 */
package com.vmware.appliance.networking;

import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.MapType;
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
 * Static type metadata of the com.vmware.appliance.networking.proxy service: the wire shape of its
 * structures and each operation's input and output.
 */
public class ProxyDefinitions {
    /**
     * Declared first so that the TypeReference objects built by __testInputInit and
     * __setInputInit, and those in __listOutput and __getOutput, find it already set when
     * resolved.
     */
    public final static StructType config = configInit();

    public final static StructType testResult = testResultInit();

    public final static StructType __testInput = __testInputInit();

    public final static Type __testOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return ProxyDefinitions.testResult;
        }
    };

    public final static StructType __setInput = __setInputInit();

    public final static Type __setOutput = new VoidType();

    public final static StructType __deleteInput = __deleteInputInit();

    public final static Type __deleteOutput = new VoidType();

    public final static StructType __listInput = __listInputInit();

    /**
     * list returns a map whose keys are enumeration values bound to ProxyTypes.Protocol, and whose
     * values each resolve to the config structure.
     */
    public final static Type __listOutput = new MapType(new EnumType("com.vmware.appliance.networking.proxy.protocol", ProxyTypes.Protocol.class), new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return ProxyDefinitions.config;
        }
    });

    public final static StructType __getInput = __getInputInit();

    public final static Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return ProxyDefinitions.config;
        }
    };

    /**
     * Both the field map and the field-name details map are empty, so config declares no static
     * fields and a Config instance carries all of its wire fields as dynamic fields.
     */
    private static StructType configInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.networking.proxy.config", fields, ProxyTypes.Config.class, validators, false, null, fieldNameDetails);
    }

    private static StructType testResultInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.networking.proxy.test_result", fields, ProxyTypes.TestResult.class, validators, false, null, fieldNameDetails);
    }

    /**
     * test takes host and protocol as plain strings plus a config structure; protocol here is a
     * StringType, not the enumeration used for the keys of list's output.
     */
    private static StructType __testInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("host", new StringType());
        fields.put("protocol", new StringType());
        fields.put("config", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return ProxyDefinitions.config;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("protocol", new StringType());
        fields.put("config", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return ProxyDefinitions.config;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __deleteInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("protocol", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * list takes no arguments, so its input keeps an empty field map.
     */
    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("protocol", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

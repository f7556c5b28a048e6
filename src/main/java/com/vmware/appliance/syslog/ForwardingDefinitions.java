/*
 * Type and REST descriptions of the syslog forwarding interface, built once in static initializers
 * and shared by ForwardingApiInterface and ForwardingStub. configInit and testSpecInit describe
 * the two structures field by field. The operation-input structs wrap each operation's parameters
 * under the names that the skeletons and the stub read and write, and the output types fix what
 * each call returns. Static fields initialize in declaration order, so each OperationDef exists
 * before __operationDefs collects them, while struct references go through TypeReference and
 * resolve only when asked.
 */
package com.vmware.appliance.syslog;

import com.vmware.appliance.syslog.ForwardingTypes.Config;
import com.vmware.appliance.syslog.ForwardingTypes.Protocol;
import com.vmware.appliance.syslog.ForwardingTypes.SeverityLevel;
import com.vmware.appliance.syslog.ForwardingTypes.TestSpec;
import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.OperationDef;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The service skeleton class containing the definitions for all the data types,
 * operations and errors specified in the IDL file
 * DO NOT MODIFY
 */
public class ForwardingDefinitions {

    //Definition for struct config
    public static final StructType config = configInit();

    //Definition for struct test_spec
    public static final StructType testSpec = testSpecInit();

    //Definition for operation test
    public static final StructType __testInput = __testInputInit();
    /**
     * Boolean result of test; the stub casts the reply to Boolean.
     */
    public static final Type __testOutput = new BooleanType();
    public static final OperationDef __testDef = __testDefInit();

    //Definition for operation set
    public static final StructType __setInput = __setInputInit();
    /**
     * set returns nothing.
     */
    public static final Type __setOutput = new VoidType();
    public static final OperationDef __setDef = __setDefInit();

    //Definition for operation get
    public static final StructType __getInput = __getInputInit();
    /**
     * The TypeReference reads config when it is resolved, not when this field is initialized.
     */
    public static final Type __getOutput = new ListType(new TypeReference<StructType>() {
       public StructType resolve() {
           return config;
       }
    });
    /**
     * Must stay declared before __operationDefs, as must the other two OperationDef fields; moving
     * one below would put null into that list, because static finals are assigned in textual
     * order.
     */
    public static final OperationDef __getDef = __getDefInit();

    /**
     * API method declarations
     */
    public static final List<OperationDef> __operationDefs = Arrays.asList( 
            __testDef,
            __setDef,
            __getDef);

    /**
     * Data definition for the external structure config:

     * <pre>
     * {@code
     * struct forwarding.config {
     *     severity : forwarding.severity_level 
     *     hostname : string 
     *     port : long 
     *     protocol : forwarding.protocol 
     * }
     * }
     * </pre>
     */
    private static StructType configInit() {
        // details is reused for each field; after each field is put, it is stored under its
        // canonical name.
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        // LinkedHashMap keeps the fields in the order they are put: severity, hostname, port,
        // protocol.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails =
                new HashMap<String, StructType.FieldNameDetails>();
        // Severity is an enum bound to SeverityLevel and named by its fully qualified IDL
        // identifier.
        fields.put("severity", new EnumType("com.vmware.appliance.syslog.forwarding.severity_level",
                SeverityLevel.class));
        details = new StructType.FieldNameDetails("severity", "severity", "getSeverity", "setSeverity");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("hostname", new StringType());
        details = new StructType.FieldNameDetails("hostname", "hostname", "getHostname", "setHostname");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // port is an IntegerType; none of the fields in config is wrapped in OptionalType, unlike
        // test_message in test_spec.
        fields.put("port", new IntegerType());
        details = new StructType.FieldNameDetails("port", "port", "getPort", "setPort");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("protocol", new EnumType("com.vmware.appliance.syslog.forwarding.protocol",
                Protocol.class));
        details = new StructType.FieldNameDetails("protocol", "protocol", "getProtocol", "setProtocol");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // Bound to Config.class, so conversion produces and reads Config objects through the
        // getter and setter names listed above; no validator list is given.
        return new StructType("com.vmware.appliance.syslog.forwarding.config",
                fields,
                Config.class,
                validators,
                false,
                null,
                fieldNameDetails);
    }

    /**
     * Data definition for the external structure test_spec
     */
    private static StructType testSpecInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails =
                new HashMap<String, StructType.FieldNameDetails>();
        // Same hostname, port and protocol fields as config, without severity.
        fields.put("hostname", new StringType());
        details = new StructType.FieldNameDetails("hostname", "hostname", "getHostname", "setHostname");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("port", new IntegerType());
        details = new StructType.FieldNameDetails("port", "port", "getPort", "setPort");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("protocol", new EnumType("com.vmware.appliance.syslog.forwarding.protocol",
                Protocol.class));
        details = new StructType.FieldNameDetails("protocol", "protocol", "getProtocol", "setProtocol");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // test_message is wrapped in OptionalType, so a test spec may omit it.
        fields.put("test_message", new OptionalType(new StringType()));
        // Here the wire name test_message and the Java property testMessage differ; the entry maps
        // one to the other and names getTestMessage and setTestMessage as the accessors.
        details = new StructType.FieldNameDetails("test_message", "testMessage", "getTestMessage",
                "setTestMessage");
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.appliance.syslog.forwarding.test_spec",
                fields,
                TestSpec.class,
                validators,
                false,
                null,
                fieldNameDetails);
    }

    private static StructType __testInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Key testspec is the name ForwardingStub adds with addStructField and the skeleton reads
        // with valueForField; resolving through the reference yields testSpec.
        fields.put("testspec", new TypeReference<StructType>() {
            public StructType resolve() {
                return testSpec;
            }
        });
        // Operation inputs are bound to StructValue.class rather than a generated class, and pass
        // null for field name details.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static OperationDef __testDefInit() {
        // test is exposed as POST on the forwarding path with action=test, which keeps it apart
        // from set and get on the same path.
        OperationDef operationDef = new OperationDef("test",
                "/appliance/syslog/forwarding?action=test",
                "POST",
                null,
                null);
        return operationDef;
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("cfglist", new ListType(new TypeReference<StructType>() {
            public StructType resolve() {
                return config;
            }
        }));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static OperationDef __setDefInit() {
        // set replaces the configuration with PUT.
        OperationDef operationDef = new OperationDef("set",
                "/appliance/syslog/forwarding",
                "PUT",
                null,
                null);
        return operationDef;
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // get takes no parameters, so its input struct has no fields.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static OperationDef __getDefInit() {
        // get reads the configuration with GET on the same path as set.
        OperationDef operationDef = new OperationDef("get",
                "/appliance/syslog/forwarding",
                "GET",
                null,
                null);
        return operationDef;
    }

}

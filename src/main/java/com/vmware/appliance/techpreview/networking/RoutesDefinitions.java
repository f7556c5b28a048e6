/*
 * Builds, once when the class is initialised, the vAPI type descriptions for the routes service.
 * There are four named structures, each tied to its RoutesTypes binding class, plus one
 * "operation-input" structure and one output type for each of test, add, set, list and delete.
 * Static fields initialise in textual order. Each cross-reference between types is a TypeReference
 * whose resolve() reads the target field when it is called, not when the reference is built.
 * Reordering the fields therefore cannot leave a reference holding a null captured too early.
 */
package com.vmware.appliance.techpreview.networking;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IntegerType;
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
 * Static type metadata of the {@code com.vmware.appliance.techpreview.networking.routes}
 * service: the structures of {@link RoutesTypes} and each operation's input structure and output
 * type, as the skeletons read them.
 */
public class RoutesDefinitions {

    /**
     * Five fields: destination, prefix, gateway, interface_name and is_static. It serves only as
     * the element type of the list operation's output.
     */
    public static final StructType routeReadOnly = routeReadOnlyInit();

    /**
     * The first four fields of routeReadOnly without is_static. The add, set and delete inputs
     * refer to it.
     */
    public static final StructType route = routeInit();

    public static final StructType message = messageInit();

    /**
     * Pairs a test_status enum with a list of message structures. It is the result of the test
     * operation.
     */
    public static final StructType testStatusInfo = testStatusInfoInit();

    public static final StructType __testInput = __testInputInit();

    /**
     * Declared after testStatusInfo, and it reads that field again on every resolve() call.
     */
    public static final Type __testOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return testStatusInfo;
        }
    };

    public static final StructType __addInput = __addInputInit();

    /**
     * VoidType marks that add produces no result value. The same holds for set and delete.
     */
    public static final Type __addOutput = new VoidType();

    public static final StructType __setInput = __setInputInit();

    public static final Type __setOutput = new VoidType();

    public static final StructType __listInput = __listInputInit();

    /**
     * A list whose elements resolve to routeReadOnly, matching List<RoutesTypes.RouteReadOnly> in
     * both provider interfaces.
     */
    public static final Type __listOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return routeReadOnly;
        }
    });

    public static final StructType __deleteInput = __deleteInputInit();

    public static final Type __deleteOutput = new VoidType();

    /**
     * Fields go into a LinkedHashMap so the wire order destination, prefix, gateway,
     * interface_name, is_static is kept. A parallel map, keyed by canonical name, ties each wire
     * name to its Java name and accessor pair. Validators stay null, so no constraint validators
     * are attached.
     */
    private static StructType routeReadOnlyInit() {
        // One details variable is reused for every field. Each put into fieldNameDetails must
        // follow that field's own assignment, or a field would be registered under another field's
        // names.
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("destination", new StringType());
        details = new StructType.FieldNameDetails("destination", "destination", "getDestination", "setDestination");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("prefix", new IntegerType());
        details = new StructType.FieldNameDetails("prefix", "prefix", "getPrefix", "setPrefix");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("gateway", new StringType());
        details = new StructType.FieldNameDetails("gateway", "gateway", "getGateway", "setGateway");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("interface_name", new StringType());
        // Example of the mapping: wire name interface_name becomes Java name interfaceName with
        // accessors getInterfaceName and setInterfaceName.
        details = new StructType.FieldNameDetails("interface_name", "interfaceName", "getInterfaceName", "setInterfaceName");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("is_static", new BooleanType());
        details = new StructType.FieldNameDetails("is_static", "isStatic", "getIsStatic", "setIsStatic");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // The first argument is the canonical structure name that values of this type carry. The
        // class argument binds the type to RoutesTypes.RouteReadOnly.
        return new StructType("com.vmware.appliance.techpreview.networking.routes.route_read_only", fields, RoutesTypes.RouteReadOnly.class, validators, false, null, fieldNameDetails);
    }

    /**
     * Same layout as routeReadOnlyInit, minus is_static. It binds to RoutesTypes.Route.
     */
    private static StructType routeInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("destination", new StringType());
        details = new StructType.FieldNameDetails("destination", "destination", "getDestination", "setDestination");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("prefix", new IntegerType());
        details = new StructType.FieldNameDetails("prefix", "prefix", "getPrefix", "setPrefix");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("gateway", new StringType());
        details = new StructType.FieldNameDetails("gateway", "gateway", "getGateway", "setGateway");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("interface_name", new StringType());
        details = new StructType.FieldNameDetails("interface_name", "interfaceName", "getInterfaceName", "setInterfaceName");
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.appliance.techpreview.networking.routes.route", fields, RoutesTypes.Route.class, validators, false, null, fieldNameDetails);
    }

    private static StructType messageInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("message", new StringType());
        details = new StructType.FieldNameDetails("message", "message", "getMessage", "setMessage");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // The enum type carries its own canonical name and the RoutesTypes.MessageStatus binding
        // class, which is what result values convert to.
        fields.put("result", new EnumType("com.vmware.appliance.techpreview.networking.routes.message_status", RoutesTypes.MessageStatus.class));
        details = new StructType.FieldNameDetails("result", "result", "getResult", "setResult");
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.appliance.techpreview.networking.routes.message", fields, RoutesTypes.Message.class, validators, false, null, fieldNameDetails);
    }

    private static StructType testStatusInfoInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("status", new EnumType("com.vmware.appliance.techpreview.networking.routes.test_status", RoutesTypes.TestStatus.class));
        details = new StructType.FieldNameDetails("status", "status", "getStatus", "setStatus");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // The element type resolves to the message field on each call. message is declared
        // earlier, so it is already set whenever this resolves.
        fields.put("messages", new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return message;
            }
        }));
        details = new StructType.FieldNameDetails("messages", "messages", "getMessages", "setMessages");
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.appliance.techpreview.networking.routes.test_status_info", fields, RoutesTypes.TestStatusInfo.class, validators, false, null, fieldNameDetails);
    }

    /**
     * Operation inputs use a plain HashMap, the generic StructValue binding class and null
     * field-name details. Parameters are looked up by name, not by position or accessor.
     */
    private static StructType __testInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // One parameter, gateways, a list of strings. It matches test(List<String> gateways, ...)
        // in both provider interfaces.
        fields.put("gateways", new ListType(new StringType()));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __addInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("route", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return route;
            }
        });
        // The add input holds a single route parameter that resolves lazily to the route
        // structure.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // set takes the whole list of routes under the key "routes". Each element resolves to
        // route, not routeReadOnly, so is_static has no place in it.
        fields.put("routes", new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return route;
            }
        }));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * list takes no parameters, so its input structure has an empty field map.
     */
    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __deleteInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // delete takes the same single route parameter as add.
        fields.put("route", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return route;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

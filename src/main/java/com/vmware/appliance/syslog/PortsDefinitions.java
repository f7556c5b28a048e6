/*
 * Builds the type metadata of the syslog ports service at class load: three structures that each
 * carry a tcp_port and a tls_port field, plus the input and output types of the reset, update and
 * get operations. The structures differ in how they type the two ports: optional integers in
 * update_spec, booleans in reset_spec and required integers in info. Each named field gets a
 * FieldNameDetails entry tying its canonical name to a Java property name and accessor names.
 * Reset and update return nothing, while get returns info through a lazily resolved reference.
 */
package com.vmware.appliance.syslog;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.OptionalType;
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
 * Static type metadata of the {@code com.vmware.appliance.syslog.ports} service: the structures
 * of {@link PortsTypes} and each operation's input structure and output type, as the skeletons
 * read them.
 */
public class PortsDefinitions {

    public static final StructType updateSpec = updateSpecInit();

    public static final StructType resetSpec = resetSpecInit();

    public static final StructType info = infoInit();

    public static final StructType __resetInput = __resetInputInit();

    /**
     * VoidType: reset answers with no value, and so does update below.
     */
    public static final Type __resetOutput = new VoidType();

    public static final StructType __updateInput = __updateInputInit();

    public static final Type __updateOutput = new VoidType();

    public static final StructType __getInput = __getInputInit();

    /**
     * Reads info at resolve time rather than when this field is set.
     */
    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    };

    private static StructType updateSpecInit() {
        // details is reused for each field: it is built, then stored under its canonical name,
        // before the next field overwrites the variable.
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // Wrapped in OptionalType, unlike the plain IntegerType fields of info, so an update spec
        // may leave either port unset.
        fields.put("tcp_port", new OptionalType(new IntegerType()));
        // Maps canonical tcp_port to Java property tcpPort with accessors getTcpPort and
        // setTcpPort; the map key comes from getCanonicalName, here tcp_port.
        details = new StructType.FieldNameDetails("tcp_port", "tcpPort", "getTcpPort", "setTcpPort");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("tls_port", new OptionalType(new IntegerType()));
        details = new StructType.FieldNameDetails("tls_port", "tlsPort", "getTlsPort", "setTlsPort");
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.appliance.syslog.ports.update_spec", fields, PortsTypes.UpdateSpec.class, validators, false, null, fieldNameDetails);
    }

    private static StructType resetSpecInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // Here both ports are typed BooleanType, while the canonical and Java names stay the same
        // as in update_spec.
        fields.put("tcp_port", new BooleanType());
        details = new StructType.FieldNameDetails("tcp_port", "tcpPort", "getTcpPort", "setTcpPort");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("tls_port", new BooleanType());
        details = new StructType.FieldNameDetails("tls_port", "tlsPort", "getTlsPort", "setTlsPort");
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.appliance.syslog.ports.reset_spec", fields, PortsTypes.ResetSpec.class, validators, false, null, fieldNameDetails);
    }

    private static StructType infoInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // Plain IntegerType, not optional, so both ports are required in an info value.
        fields.put("tcp_port", new IntegerType());
        details = new StructType.FieldNameDetails("tcp_port", "tcpPort", "getTcpPort", "setTcpPort");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("tls_port", new IntegerType());
        details = new StructType.FieldNameDetails("tls_port", "tlsPort", "getTlsPort", "setTlsPort");
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.appliance.syslog.ports.info", fields, PortsTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __resetInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The key portreset is the parameter name as it appears in the input structure; it
        // resolves lazily to resetSpec.
        fields.put("portreset", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return resetSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __updateInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Update's single parameter spec resolves to updateSpec, with its optional port fields.
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return updateSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Get takes no parameter, so this input declares no field.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

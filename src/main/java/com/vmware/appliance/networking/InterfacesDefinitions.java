/*
 * Builds the static vAPI type metadata for the networking interfaces service. The interface_info
 * structure type is shared by the list output (a list of it) and the get output (a single one).
 * The operation input types give list no parameters and get a single string parameter,
 * interface_name. The output types reach interfaceInfo through TypeReference, whose lookup runs at
 * resolve time rather than during static initialization.
 */
package com.vmware.appliance.networking;

import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the com.vmware.appliance.networking.interfaces service: the wire shape of
 * its structures and each operation's input and output.
 */
public class InterfacesDefinitions {
    /**
     * Declared before the fields whose references resolve to it, and used as the type of
     * InterfacesTypes.InterfaceInfo.
     */
    public final static StructType interfaceInfo = interfaceInfoInit();

    public final static StructType __listInput = __listInputInit();

    public final static Type __listOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return InterfacesDefinitions.interfaceInfo;
        }
    });

    public final static StructType __getInput = __getInputInit();

    public final static Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return InterfacesDefinitions.interfaceInfo;
        }
    };

    /**
     * The field map is left empty, so the structure declares no static fields and any property it
     * carries travels as a dynamic field.
     */
    private static StructType interfaceInfoInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.networking.interfaces.interface_info", fields, InterfacesTypes.InterfaceInfo.class, validators, false, null, fieldNameDetails);
    }

    /**
     * An empty field map means list takes no arguments.
     */
    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The key must match the wire name of get's interfaceName parameter.
        fields.put("interface_name", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

/*
 * Builds, once at class load, the type descriptors the vAPI bindings use for the no_proxy
 * service's calls. set takes a struct whose single field, servers, is a list of strings, and
 * returns nothing. get takes an empty struct and returns a list of strings.
 */
package com.vmware.appliance.networking;

import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the com.vmware.appliance.networking.no_proxy service: each operation's
 * input and output.
 */
public class NoProxyDefinitions {
    public final static StructType __setInput = __setInputInit();

    public final static Type __setOutput = new VoidType();

    public final static StructType __getInput = __getInputInit();

    public final static Type __getOutput = new ListType(new StringType());

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("servers", new ListType(new StringType()));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * get needs no arguments, so its input struct keeps an empty field map.
     */
    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

/*
 * Builds, once at class load, the type descriptors for the dns domains service's three operations.
 * add takes a single domain string, set takes a domains list of strings, and list takes nothing
 * and returns a list of strings; add and set return nothing. Every input is an operation-input
 * struct bound to a plain StructValue.
 */
package com.vmware.appliance.networking.dns;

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
 * Static type metadata of the com.vmware.appliance.networking.dns.domains service: each operation's
 * input and output.
 */
public class DomainsDefinitions {
    public final static StructType __addInput = __addInputInit();

    public final static Type __addOutput = new VoidType();

    public final static StructType __setInput = __setInputInit();

    public final static Type __setOutput = new VoidType();

    public final static StructType __listInput = __listInputInit();

    public final static Type __listOutput = new ListType(new StringType());

    /**
     * add carries one string under the key domain, while set below uses the plural key domains for
     * a whole list.
     */
    private static StructType __addInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("domain", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("domains", new ListType(new StringType()));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * No arguments, so the field map stays empty.
     */
    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

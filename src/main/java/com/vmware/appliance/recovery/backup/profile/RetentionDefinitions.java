/*
 * Static type and routing metadata for the retention service, read by both server skeletons and
 * the client stub. It builds the Info struct type with a single integer field, the input structs
 * for set and get, and their output types. It also builds an OperationDef per operation, mapping
 * each to a REST path with a profile path variable and an HTTP verb. Static fields initialize top
 * to bottom, which the final list depends on.
 */
package com.vmware.appliance.recovery.backup.profile;

import com.vmware.vapi.bindings.type.IdType;
import com.vmware.vapi.bindings.type.IntegerType;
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

public class RetentionDefinitions {

    /**
     * Canonical Info type; RetentionTypes.Info returns it from both _getType and _getClassType.
     */
    public final static StructType info = infoInit();

    public final static StructType __setInput = __setInputInit();

    public final static Type __setOutput = new VoidType();

    public final static OperationDef __setDef = __setDefInit();

    public final static StructType __getInput = __getInputInit();

    /**
     * A lazy reference, so get's output resolves to info when it is used rather than capturing a
     * value at this point.
     */
    public final static Type __getOutput = new TypeReference<StructType>() {

        public StructType resolve() {
            return RetentionDefinitions.info;
        }
    };

    public final static OperationDef __getDef = __getDefInit();

    private static StructType infoInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        // LinkedHashMap keeps the declared field order for Info; the input structs below use
        // HashMap, which keeps no order.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("max_count", new IntegerType());
        // Pairs the wire name max_count with the Java property maxCount and its getter and setter,
        // registered under the details' canonical name.
        details = new StructType.FieldNameDetails("max_count", "maxCount", "getMaxCount", "setMaxCount");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // Info is bound to RetentionTypes.Info as its Java class and gets the field-name details,
        // with no validators.
        return new StructType("com.vmware.appliance.recovery.backup.profile.retention.info", fields, RetentionTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // profile is an ID of the retention resource type and also fills the {profile} path
        // variable registered in __setDef.
        fields.put("profile", new IdType("com.vmware.appliance.recovery.backup.profile.retention"));
        fields.put("info", new TypeReference<StructType>() {

            public StructType resolve() {
                return RetentionDefinitions.info;
            }
        });
        // Operation input structs are bound to plain StructValue, not to a generated class.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static OperationDef __setDefInit() {
        // set maps to PUT on the per-profile path; the registration links the {profile}
        // placeholder to the profile input field.
        OperationDef _operationDef = new OperationDef("set", "/appliance/recovery/backup/profile/retention/{profile}", "PUT", null, null);
        _operationDef.registerPathVariable("profile", "profile");
        return _operationDef;
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("profile", new IdType("com.vmware.appliance.recovery.backup.profile.retention"));
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static OperationDef __getDefInit() {
        // get uses GET on the same path and the same path variable as set.
        OperationDef _operationDef = new OperationDef("get", "/appliance/recovery/backup/profile/retention/{profile}", "GET", null, null);
        _operationDef.registerPathVariable("profile", "profile");
        return _operationDef;
    }

    /**
     * Declared after __setDef and __getDef because static initializers run in source order; placed
     * above them, both list entries would be null.
     */
    public final static List<OperationDef> __operationDefs = Arrays.asList(new OperationDef[] { __setDef, __getDef });
}

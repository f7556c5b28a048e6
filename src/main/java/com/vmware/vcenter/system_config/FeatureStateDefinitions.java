/*
 * Builds the static type metadata for the feature state get operation. It defines an input struct
 * with one optional string-list field, features, and an output map from string to the Status enum.
 * It also defines an OperationDef that maps get to an HTTP GET on its REST path.
 */
package com.vmware.vcenter.system_config;

// Structure definitions of the operations in this service.
public class FeatureStateDefinitions {
    public static final com.vmware.vapi.bindings.type.StructType __getInput = __getInputInit();
    public static final com.vmware.vapi.bindings.type.Type __getOutput = new com.vmware.vapi.bindings.type.MapType(new com.vmware.vapi.bindings.type.StringType(), new com.vmware.vapi.bindings.type.EnumType("com.vmware.vcenter.system_config.feature_state.status", com.vmware.vcenter.system_config.FeatureStateTypes.Status.class));
    public static final com.vmware.vapi.internal.bindings.OperationDef __getDef = __getDefInit();
    private static com.vmware.vapi.bindings.type.StructType __getInputInit() {
        // No constraint validators apply to this input struct.
        java.util.List<com.vmware.vapi.internal.data.ConstraintValidator> validators = null;
        java.util.Map<String, com.vmware.vapi.bindings.type.Type> fields = new java.util.HashMap<String, com.vmware.vapi.bindings.type.Type>();
        fields.put("features", new com.vmware.vapi.bindings.type.OptionalType(new com.vmware.vapi.bindings.type.ListType(new com.vmware.vapi.bindings.type.StringType())));
        return new com.vmware.vapi.bindings.type.StructType("operation-input", fields, com.vmware.vapi.data.StructValue.class, validators, false, null, null);
    }
    private static com.vmware.vapi.internal.bindings.OperationDef __getDefInit() {
        com.vmware.vapi.internal.bindings.OperationDef operationDef = new com.vmware.vapi.internal.bindings.OperationDef("get", "/vcenter/system-config/feature-state/", "GET", null, null);
        return operationDef;
    }
    /**
     * Declared after __getDef because static fields initialize in text order; placed earlier, this
     * list would hold null.
     */
    public static final java.util.List<com.vmware.vapi.internal.bindings.OperationDef> __operationDefs =
     java.util.Arrays.asList(__getDef);
}

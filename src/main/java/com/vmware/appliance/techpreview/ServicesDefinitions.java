/*
 * Builds, once when the class loads, the type descriptions and routes that the Services stub uses
 * to marshal its calls. It holds one record type for a service, an input record and an output type
 * for each operation, and a route for each operation. Static fields initialize in textual order,
 * so each field may use the ones above it, and the closing list gathers the four routes after they
 * all exist. The stub reads the input and output fields by name when it builds and sends each
 * call.
 */
package com.vmware.appliance.techpreview;

public class ServicesDefinitions {

    /**
     * Record describing one service as returned by list, made of a name, a description and a list
     * of ServiceOps enum values, with ServicesTypes.ServiceInfo as its Java class.
     */
    public final static com.vmware.vapi.bindings.type.StructType serviceInfo = serviceInfoInit();
    private static com.vmware.vapi.bindings.type.StructType serviceInfoInit() {
        java.util.Map<String, com.vmware.vapi.bindings.type.Type> fields = null;
        java.util.Map<String, com.vmware.vapi.bindings.type.StructType.FieldNameDetails> fieldNameDetails = null;
        com.vmware.vapi.bindings.type.StructType.FieldNameDetails fnd = null;
        java.util.List<com.vmware.vapi.internal.data.ConstraintValidator> validators = null;
        // A LinkedHashMap keeps the fields in the order they are put (name, then description, then
        // operations), whereas the input records below use a plain HashMap with no defined order.
        fields = new java.util.LinkedHashMap<String, com.vmware.vapi.bindings.type.Type>();
        fieldNameDetails = new java.util.HashMap<String, com.vmware.vapi.bindings.type.StructType.FieldNameDetails>();
        fields.put("name", new com.vmware.vapi.bindings.type.StringType());
        // Each field gets a details entry keyed by its canonical name, and the last two strings
        // name its getter and setter.
        fnd= new com.vmware.vapi.bindings.type.StructType.FieldNameDetails(
            "name",
            "name",
            "getName",
            "setName"
        );
        fieldNameDetails.put(fnd.getCanonicalName(), fnd);
        fields.put("description", new com.vmware.vapi.bindings.type.StringType());
        fnd= new com.vmware.vapi.bindings.type.StructType.FieldNameDetails(
            "description",
            "description",
            "getDescription",
            "setDescription"
        );
        fieldNameDetails.put(fnd.getCanonicalName(), fnd);
        // Operations is a list of enum values; the enum type carries the enum's wire name and
        // ServicesTypes.ServiceOps as its Java class.
        fields.put("operations", new com.vmware.vapi.bindings.type.ListType(
            new com.vmware.vapi.bindings.type.EnumType(
            "com.vmware.appliance.techpreview.services.service_ops",
            ServicesTypes.ServiceOps.class)));
        fnd= new com.vmware.vapi.bindings.type.StructType.FieldNameDetails(
            "operations",
            "operations",
            "getOperations",
            "setOperations"
        );
        fieldNameDetails.put(fnd.getCanonicalName(), fnd);
        // The first argument is the record's wire name; both maps built above are passed in, while
        // the validator list stays null.
        return new com.vmware.vapi.bindings.type.StructType(
            "com.vmware.appliance.techpreview.services.service_info",
            fields, 
            ServicesTypes.ServiceInfo.class, 
            validators,
            false, 
            null,
            fieldNameDetails);
    }
    /**
     * Input record for control; its keys args, name and timeout are the same strings the stub
     * passes to addStructField when it fills the record.
     */
    public final static com.vmware.vapi.bindings.type.StructType __controlInput = __controlInputInit();
    private static com.vmware.vapi.bindings.type.StructType __controlInputInit() {
        java.util.List<com.vmware.vapi.internal.data.ConstraintValidator> validators = null;
        java.util.Map<String, com.vmware.vapi.bindings.type.Type> fields = new java.util.HashMap<String, com.vmware.vapi.bindings.type.Type>();
        fields.put("args", (new com.vmware.vapi.bindings.type.ListType(
            new com.vmware.vapi.bindings.type.StringType())));
        fields.put("name", (new com.vmware.vapi.bindings.type.StringType()));
        // Timeout is declared as an integer type, although the stub's matching parameter is a Java
        // long.
        fields.put("timeout", (new com.vmware.vapi.bindings.type.IntegerType()));
        return new com.vmware.vapi.bindings.type.StructType(
            "operation-input",
            fields, 
            com.vmware.vapi.data.StructValue.class,
            validators,
            false,
            null,
            null);
    }
    /**
     * Control returns nothing, so its output type is void, and stop and restart below do the same.
     */
    public final static com.vmware.vapi.bindings.type.Type __controlOutput = new com.vmware.vapi.bindings.type.VoidType();
    public final static com.vmware.vapi.internal.bindings.OperationDef __controlDef = __controlDefInit();
    private static com.vmware.vapi.internal.bindings.OperationDef __controlDefInit() {
        // Route for control, given as operation name, REST path and HTTP verb; control, stop and
        // restart are POSTs to their own subpaths, while list is a GET on the collection path
        // itself.
        com.vmware.vapi.internal.bindings.OperationDef operationDef = new com.vmware.vapi.internal.bindings.OperationDef(
            "control",
            "/appliance/techpreview/services/control",
            "POST",
            null,
            null);
        return operationDef;
    }
    public final static com.vmware.vapi.bindings.type.StructType __listInput = __listInputInit();
    private static com.vmware.vapi.bindings.type.StructType __listInputInit() {
        java.util.List<com.vmware.vapi.internal.data.ConstraintValidator> validators = null;
        // List takes no arguments, so its input record is built from an empty field map and the
        // stub adds no fields to it.
        java.util.Map<String, com.vmware.vapi.bindings.type.Type> fields = new java.util.HashMap<String, com.vmware.vapi.bindings.type.Type>();
        return new com.vmware.vapi.bindings.type.StructType(
            "operation-input",
            fields, 
            com.vmware.vapi.data.StructValue.class,
            validators,
            false,
            null,
            null);
    }
    /**
     * List returns a list of service records; the element type comes through a TypeReference whose
     * resolve hands back serviceInfo when called, so the lookup happens at use time rather than
     * while this field is built.
     */
    public final static com.vmware.vapi.bindings.type.Type __listOutput = new com.vmware.vapi.bindings.type.ListType(
        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
            @Override
            public com.vmware.vapi.bindings.type.StructType resolve() {
                return serviceInfo;
            }
        });
    public final static com.vmware.vapi.internal.bindings.OperationDef __listDef = __listDefInit();
    private static com.vmware.vapi.internal.bindings.OperationDef __listDefInit() {
        com.vmware.vapi.internal.bindings.OperationDef operationDef = new com.vmware.vapi.internal.bindings.OperationDef(
            "list",
            "/appliance/techpreview/services",
            "GET",
            null,
            null);
        return operationDef;
    }
    /**
     * Stop and restart have the same input shape, a name and a timeout, with no args list.
     */
    public final static com.vmware.vapi.bindings.type.StructType __stopInput = __stopInputInit();
    private static com.vmware.vapi.bindings.type.StructType __stopInputInit() {
        java.util.List<com.vmware.vapi.internal.data.ConstraintValidator> validators = null;
        java.util.Map<String, com.vmware.vapi.bindings.type.Type> fields = new java.util.HashMap<String, com.vmware.vapi.bindings.type.Type>();
        fields.put("name", (new com.vmware.vapi.bindings.type.StringType()));
        fields.put("timeout", (new com.vmware.vapi.bindings.type.IntegerType()));
        return new com.vmware.vapi.bindings.type.StructType(
            "operation-input",
            fields, 
            com.vmware.vapi.data.StructValue.class,
            validators,
            false,
            null,
            null);
    }
    public final static com.vmware.vapi.bindings.type.Type __stopOutput = new com.vmware.vapi.bindings.type.VoidType();
    public final static com.vmware.vapi.internal.bindings.OperationDef __stopDef = __stopDefInit();
    private static com.vmware.vapi.internal.bindings.OperationDef __stopDefInit() {
        com.vmware.vapi.internal.bindings.OperationDef operationDef = new com.vmware.vapi.internal.bindings.OperationDef(
            "stop",
            "/appliance/techpreview/services/stop",
            "POST",
            null,
            null);
        return operationDef;
    }
    public final static com.vmware.vapi.bindings.type.StructType __restartInput = __restartInputInit();
    private static com.vmware.vapi.bindings.type.StructType __restartInputInit() {
        java.util.List<com.vmware.vapi.internal.data.ConstraintValidator> validators = null;
        java.util.Map<String, com.vmware.vapi.bindings.type.Type> fields = new java.util.HashMap<String, com.vmware.vapi.bindings.type.Type>();
        fields.put("name", (new com.vmware.vapi.bindings.type.StringType()));
        fields.put("timeout", (new com.vmware.vapi.bindings.type.IntegerType()));
        return new com.vmware.vapi.bindings.type.StructType(
            "operation-input",
            fields, 
            com.vmware.vapi.data.StructValue.class,
            validators,
            false,
            null,
            null);
    }
    public final static com.vmware.vapi.bindings.type.Type __restartOutput = new com.vmware.vapi.bindings.type.VoidType();
    public final static com.vmware.vapi.internal.bindings.OperationDef __restartDef = __restartDefInit();
    private static com.vmware.vapi.internal.bindings.OperationDef __restartDefInit() {
        com.vmware.vapi.internal.bindings.OperationDef operationDef = new com.vmware.vapi.internal.bindings.OperationDef(
            "restart",
            "/appliance/techpreview/services/restart",
            "POST",
            null,
            null);
        return operationDef;
    }
    /**
     * Declared last because static fields initialize in textual order: placed above the four route
     * fields, this list would capture nulls. Arrays.asList gives a fixed-size list, so entries can
     * be replaced but not added or removed.
     */
    public final static java.util.List<com.vmware.vapi.internal.bindings.OperationDef> __operationDefs = java.util.Arrays.asList(
        __controlDef,
        __listDef,
        __stopDef,
        __restartDef
        );
}

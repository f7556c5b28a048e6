/*
 * Builds the staged service's type metadata once, at class load. It holds the info structure with
 * eight typed fields, plus the input and output types of the get and delete operations. Both
 * operations take no parameters; get answers an info structure through a TypeReference, and delete
 * answers nothing. For each info field, a FieldNameDetails entry ties the wire name to the Java
 * property, getter and setter names, keyed by the wire name.
 */
package com.vmware.appliance.update;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.DateTimeType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IntegerType;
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
 * Static type metadata of the {@code com.vmware.appliance.update.staged} service: the structures
 * of {@link StagedTypes} and each operation's input structure and output type, as the skeletons
 * read them.
 */
public class StagedDefinitions {

    public static final StructType info = infoInit();

    public static final StructType __getInput = __getInputInit();

    /**
     * resolve returns info on each call, so the output type always reaches the structure built
     * above.
     */
    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    };

    public static final StructType __deleteInput = __deleteInputInit();

    public static final Type __deleteOutput = new VoidType();

    private static StructType infoInit() {
        // Reused for each field below; each new details object is stored in fieldNameDetails
        // before the variable is overwritten.
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        // A LinkedHashMap keeps fields in the order they are put, with staging_complete first and
        // release_date last.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("staging_complete", new BooleanType());
        details = new StructType.FieldNameDetails("staging_complete", "stagingComplete", "getStagingComplete", "setStagingComplete");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("size", new IntegerType());
        details = new StructType.FieldNameDetails("size", "size", "getSize", "setSize");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("version", new StringType());
        details = new StructType.FieldNameDetails("version", "version", "getVersion", "setVersion");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // The description type is the shared LocalizableMessage structure from the standard
        // bindings, looked up when the reference is resolved rather than now.
        fields.put("description", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.localizableMessage;
            }
        });
        details = new StructType.FieldNameDetails("description", "description", "getDescription", "setDescription");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // priority, severity and update_type reuse the CommonInfo enumerations; update_type is
        // bound to the category enumeration, not to one named after the field.
        fields.put("priority", new EnumType("com.vmware.appliance.update.common_info.priority", CommonInfo.Priority.class));
        details = new StructType.FieldNameDetails("priority", "priority", "getPriority", "setPriority");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("severity", new EnumType("com.vmware.appliance.update.common_info.severity", CommonInfo.Severity.class));
        details = new StructType.FieldNameDetails("severity", "severity", "getSeverity", "setSeverity");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("update_type", new EnumType("com.vmware.appliance.update.common_info.category", CommonInfo.Category.class));
        // The wire name update_type maps to the Java property updateType, with getUpdateType and
        // setUpdateType; release_date below likewise becomes releaseDate.
        details = new StructType.FieldNameDetails("update_type", "updateType", "getUpdateType", "setUpdateType");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("release_date", new DateTimeType());
        details = new StructType.FieldNameDetails("release_date", "releaseDate", "getReleaseDate", "setReleaseDate");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // Values of this type bind to the StagedTypes.Info class, with every field listed above as
        // a declared field.
        return new StructType("com.vmware.appliance.update.staged.info", fields, StagedTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // An empty field map: get accepts no parameters.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __deleteInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // delete also takes no parameters and, as __deleteOutput shows, returns nothing.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

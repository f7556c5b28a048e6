/*
 * Builds three vAPI struct type definitions in static field initialisers, so they exist once the
 * class is loaded. Each init method fills an insertion-ordered map from wire field name to type,
 * plus a map from the same names to FieldNameDetails pairing the wire name with a Java property
 * name and its getter and setter. Both maps, the bound Java class and a type name go to the
 * StructType constructor. Description fields use a TypeReference, so the standard localizable
 * message type is fetched through resolve() rather than at this point.
 */
package com.vmware.appliance.update;

import com.vmware.vapi.bindings.type.DateTimeType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IdType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StructDefinitions {

    /**
     * No init method reads another of these fields, so the order of these three initialisers does
     * not affect their results.
     */
    public static final StructType serviceInfo = serviceInfoInit();
    public static final StructType commonInfo = commonInfoInit();
    public static final StructType summary = summaryInit();

    private static StructType serviceInfoInit() {

        // details is reused for every field, and validators stays null for all three types and is
        // passed through as it is.
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;

        // Fields are kept in a LinkedHashMap, so the type's field order follows the order of the
        // put calls below. fieldNameDetails is a HashMap and keeps no order.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();

        fields.put("service", new IdType("com.vmware.appliance.service"));
        // The arguments are the wire name, the Java property name, the getter and the setter. The
        // getter and setter names must match the accessors on ServiceInfo.
        details = new StructType.FieldNameDetails("service", "service", "getService", "setService");
        // Entries are keyed by the wire name, the first constructor argument, which is the same
        // key used in fields.
        fieldNameDetails.put(details.getCanonicalName(), details);

        // The anonymous TypeReference returns the shared standard definition only when resolve()
        // is called.
        fields.put("description", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.localizableMessage;
            }
        });
        details = new StructType.FieldNameDetails("description", "description", "getDescription", "setDescription");
        fieldNameDetails.put(details.getCanonicalName(), details);

        return new StructType("com.vmware.appliance.update.service_info", fields, ServiceInfo.class, validators, false, null, fieldNameDetails);
    }

    private static StructType commonInfoInit() {

        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;

        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();

        fields.put("description", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.localizableMessage;
            }
        });
        details = new StructType.FieldNameDetails("description", "description", "getDescription", "setDescription");
        fieldNameDetails.put(details.getCanonicalName(), details);

        fields.put("priority", new EnumType("com.vmware.appliance.update.common_info.priority", CommonInfo.Priority.class));
        details = new StructType.FieldNameDetails("priority", "priority", "getPriority", "setPriority");
        fieldNameDetails.put(details.getCanonicalName(), details);

        fields.put("severity", new EnumType("com.vmware.appliance.update.common_info.severity", CommonInfo.Severity.class));
        details = new StructType.FieldNameDetails("severity", "severity", "getSeverity", "setSeverity");
        fieldNameDetails.put(details.getCanonicalName(), details);

        fields.put("update_type", new EnumType("com.vmware.appliance.update.common_info.category", CommonInfo.Category.class));
        // The wire name update_type maps to the Java property updateType, in the same way that
        // release_date maps to releaseDate below.
        details = new StructType.FieldNameDetails("update_type", "updateType", "getUpdateType", "setUpdateType");
        fieldNameDetails.put(details.getCanonicalName(), details);

        // A DateTimeType field pairs with a Calendar property, as getReleaseDate returns in
        // Summary.
        fields.put("release_date", new DateTimeType());
        details = new StructType.FieldNameDetails("release_date", "releaseDate", "getReleaseDate", "setReleaseDate");
        fieldNameDetails.put(details.getCanonicalName(), details);

        return new StructType("com.vmware.appliance.update.common_info", fields, CommonInfo.class, validators, false, null, fieldNameDetails);
    }

    private static StructType summaryInit() {

        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;

        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();

        // The wire type is an IdType tied to the pending resource type, while Summary holds
        // version as a plain String.
        fields.put("version", new IdType("com.vmware.appliance.update.pending"));
        details = new StructType.FieldNameDetails("version", "version", "getVersion", "setVersion");
        fieldNameDetails.put(details.getCanonicalName(), details);

        fields.put("description", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.localizableMessage;
            }
        });
        details = new StructType.FieldNameDetails("description", "description", "getDescription", "setDescription");
        fieldNameDetails.put(details.getCanonicalName(), details);

        fields.put("priority", new EnumType("com.vmware.appliance.update.common_info.priority", CommonInfo.Priority.class));
        details = new StructType.FieldNameDetails("priority", "priority", "getPriority", "setPriority");
        fieldNameDetails.put(details.getCanonicalName(), details);

        fields.put("severity", new EnumType("com.vmware.appliance.update.common_info.severity", CommonInfo.Severity.class));
        details = new StructType.FieldNameDetails("severity", "severity", "getSeverity", "setSeverity");
        fieldNameDetails.put(details.getCanonicalName(), details);

        fields.put("update_type", new EnumType("com.vmware.appliance.update.common_info.category", CommonInfo.Category.class));
        details = new StructType.FieldNameDetails("update_type", "updateType", "getUpdateType", "setUpdateType");
        fieldNameDetails.put(details.getCanonicalName(), details);

        fields.put("release_date", new DateTimeType());
        details = new StructType.FieldNameDetails("release_date", "releaseDate", "getReleaseDate", "setReleaseDate");
        fieldNameDetails.put(details.getCanonicalName(), details);

        // Summary._getType, _getClassType and createEmptyStructValue all use this definition, so
        // this name becomes the canonical name of a new Summary.
        return new StructType("com.vmware.appliance.update.summary", fields, Summary.class, validators, false, null, fieldNameDetails);
    }

}

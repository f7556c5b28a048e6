package com.vmware.appliance;

import com.vmware.vapi.bindings.type.DateTimeType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the com.vmware.appliance package: the wire shape of its structures.
 */
public class StructDefinitions {
    public final static StructType notification = notificationInit();

    private static StructType notificationInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("id", new StringType());
        details = new StructType.FieldNameDetails("id", "id", "getId", "setId");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("time", new OptionalType(new DateTimeType()));
        details = new StructType.FieldNameDetails("time", "time", "getTime", "setTime");
        fieldNameDetails.put(details.getCanonicalName(), details);
        fields.put("message", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.localizableMessage;
            }
        });
        details = new StructType.FieldNameDetails("message", "message", "getMessage", "setMessage");
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.appliance.notification", fields, Notification.class, validators, false, null, fieldNameDetails);
    }
}

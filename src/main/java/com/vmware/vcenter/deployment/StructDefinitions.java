/*
 * Builds, once at class initialization, the StructType of each of the three structures declared
 * directly in com.vmware.vcenter.deployment; Notifications and RemotePscSpec return theirs from
 * _getType. remote_psc_spec and notifications declare no field, so their bindings hold every field
 * as a dynamic one. Only validation_result declares fields: a status enum and a result that refers
 * to notifications.
 */
package com.vmware.vcenter.deployment;

import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Type metadata of the structures declared directly in the
 * {@code com.vmware.vcenter.deployment} package.
 */
public class StructDefinitions {

    public static final StructType remotePscSpec = remotePscSpecInit();

    /**
     * Initialized before notifications, which its result field refers to.
     */
    public static final StructType validationResult = validationResultInit();

    public static final StructType notifications = notificationsInit();

    private static StructType remotePscSpecInit() {
        List<ConstraintValidator> validators = null;
        // No field is put, so RemotePscSpec refuses no dynamic field name.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.vcenter.deployment.remote_psc_spec", fields, RemotePscSpec.class, validators, false, null, fieldNameDetails);
    }

    private static StructType validationResultInit() {
        StructType.FieldNameDetails details = null;
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("status", new EnumType("com.vmware.vcenter.deployment.validation_status", ValidationStatus.class));
        details = new StructType.FieldNameDetails("status", "status", "getStatus", "setStatus");
        fieldNameDetails.put(details.getCanonicalName(), details);
        // When this runs, notifications is still null because it is initialized after
        // validationResult. The TypeReference reads it only on resolve(), by which time it is set.
        fields.put("result", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return notifications;
            }
        });
        details = new StructType.FieldNameDetails("result", "result", "getResult", "setResult");
        fieldNameDetails.put(details.getCanonicalName(), details);
        return new StructType("com.vmware.vcenter.deployment.validation_result", fields, ValidationResult.class, validators, false, null, fieldNameDetails);
    }

    private static StructType notificationsInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // As with remote_psc_spec, the empty field and names maps leave every field of
        // notifications dynamic.
        return new StructType("com.vmware.vcenter.deployment.notifications", fields, Notifications.class, validators, false, null, fieldNameDetails);
    }
}

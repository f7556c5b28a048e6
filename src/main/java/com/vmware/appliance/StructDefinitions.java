/*
 * Builds, at class initialization, the vAPI type descriptor of the package-level notification
 * structure. Its field map is empty, so the structure declares no static fields.
 */
package com.vmware.appliance;

import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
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
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // Binds the wire name "com.vmware.appliance.notification" to the Notification class.
        return new StructType("com.vmware.appliance.notification", fields, Notification.class, validators, false, null, fieldNameDetails);
    }
}

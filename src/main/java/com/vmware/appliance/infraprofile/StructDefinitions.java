/*
 * Builds the vAPI type descriptions for the two structures once, at class initialization, and
 * exposes them as constants that Notification and Notifications return as their types. Each field
 * map keeps insertion order, and every field is wrapped in OptionalType.
 */
package com.vmware.appliance.infraprofile;

import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the infraprofile structures.
 */
public class StructDefinitions {

    /**
     * Declared before notifications; the list element references in notificationsInit resolve to
     * this constant.
     */
    public static final StructType notification = notificationInit();
    public static final StructType notifications = notificationsInit();

    private static StructType notificationInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("notification", new OptionalType(new StringType()));
        // The TypeReference defers reading the standard localizable-message type until resolve is
        // called.
        fields.put("message", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.localizableMessage;
            }
        }));
        fields.put("resolution", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.localizableMessage;
            }
        }));
        // This name is what _getCanonicalTypeName returns and what empty struct values are created
        // with; the type is bound to Notification.class.
        return new StructType("com.vmware.appliance.infraprofile.notification", fields, Notification.class, null, false, null, null);
    }

    private static StructType notificationsInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // An optional list whose element type resolves to notification only when resolve runs, not
        // while this map is being built.
        fields.put("info", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.notification;
            }
        })));
        fields.put("warnings", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.notification;
            }
        })));
        fields.put("errors", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.notification;
            }
        })));
        return new StructType("com.vmware.appliance.infraprofile.notifications", fields, Notifications.class, null, false, null, null);
    }
}

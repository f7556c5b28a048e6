/*
 * Builds the vAPI StructType descriptions for the settings.v1 structures, one static field per
 * structure. Each is made by a private init method that fills an ordered map from wire field names
 * to types. Binding classes such as Impact and ScanResult return these fields from _getType and
 * look up each field's type by the same names when building data values. References to other
 * structures go through TypeReference, so the target is read only when resolve() is called, not
 * while these fields initialize. All fields are wrapped in OptionalType except several in
 * taskInfo.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.DateTimeType;
import com.vmware.vapi.bindings.type.DynamicStructType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.MapType;
import com.vmware.vapi.bindings.type.OpaqueType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.SetType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the settings.v1 structures.
 */
public class StructDefinitions {

    /**
     * Static fields initialize in the order written. Reading a later field directly during
     * initialization would give null, and the deferred TypeReference lookups avoid that.
     */
    public static final StructType notification = notificationInit();
    public static final StructType notifications = notificationsInit();
    public static final StructType impact = impactInit();
    public static final StructType checkResult = checkResultInit();
    public static final StructType diffResult = diffResultInit();
    public static final StructType complianceResult = complianceResultInit();
    public static final StructType scanResult = scanResultInit();
    public static final StructType desiredState = desiredStateInit();
    public static final StructType taskInfo = taskInfoInit();

    private static StructType notificationInit() {
        // LinkedHashMap keeps the order of the put calls below.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("notification", new OptionalType(new StringType()));
        // The message and resolution types come from the standard vAPI definitions, not from this
        // class.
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
        // Notification is passed as the binding class for this struct, and its _getType returns
        // this same StructType.
        return new StructType("com.vmware.appliance.vcenter.settings.v1.notification", fields, Notification.class, null, false, null, null);
    }

    private static StructType notificationsInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // Every element type of the info, warnings and errors lists resolves to the notification
        // definition above.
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
        return new StructType("com.vmware.appliance.vcenter.settings.v1.notifications", fields, Notifications.class, null, false, null, null);
    }

    private static StructType impactInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // Enum fields carry both a wire name and the Java class: ApplyImpact here and StatusType
        // on the next line. The wire name must match what the other side sends.
        fields.put("apply_impact", new OptionalType(new EnumType("com.vmware.appliance.vcenter.settings.v1.apply_impact", ApplyImpact.class)));
        fields.put("status", new OptionalType(new EnumType("com.vmware.appliance.vcenter.settings.v1.status_type", StatusType.class)));
        fields.put("notifications", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.notifications;
            }
        }));
        // The system and vCenter service names are sets of plain strings, matching the Set<String>
        // fields in Impact.
        fields.put("system_services", new OptionalType(new SetType(new StringType())));
        fields.put("vcenter_services", new OptionalType(new SetType(new StringType())));
        fields.put("message", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.localizableMessage;
            }
        })));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.impact", fields, Impact.class, null, false, null, null);
    }

    private static StructType checkResultInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // Nests the whole impact structure inside a check result.
        fields.put("impact", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.impact;
            }
        }));
        // Only a start time is declared here, while scanResultInit declares both start_time and
        // end_time.
        fields.put("start_time", new OptionalType(new DateTimeType()));
        fields.put("valid", new OptionalType(new SetType(new StringType())));
        fields.put("invalid", new OptionalType(new SetType(new StringType())));
        fields.put("profile", new OptionalType(new StringType()));
        fields.put("version", new OptionalType(new StringType()));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.check_result", fields, CheckResult.class, null, false, null, null);
    }

    private static StructType diffResultInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // Declares the current and desired values with OpaqueType rather than a concrete struct
        // type.
        fields.put("current_value", new OptionalType(new OpaqueType()));
        fields.put("desired_value", new OptionalType(new OpaqueType()));
        fields.put("category", new OptionalType(new StringType()));
        fields.put("path", new OptionalType(new StringType()));
        fields.put("description", new OptionalType(new StringType()));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.diff_result", fields, DiffResult.class, null, false, null, null);
    }

    private static StructType complianceResultInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // Maps string keys to diff_result structures.
        fields.put("diff_results", new OptionalType(new MapType(new StringType(), new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.diffResult;
            }
        })));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.compliance_result", fields, ComplianceResult.class, null, false, null, null);
    }

    private static StructType scanResultInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // The enum's wire name is nested under scan_result, to match ScanResult.ComplianceStatus,
        // which is a nested class.
        fields.put("status", new OptionalType(new EnumType("com.vmware.appliance.vcenter.settings.v1.scan_result.compliance_status", ScanResult.ComplianceStatus.class)));
        // This gives two levels of maps: scan result keys to ComplianceResult, then that type's
        // diff_results keys to DiffResult.
        fields.put("compliance_result", new OptionalType(new MapType(new StringType(), new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.complianceResult;
            }
        })));
        fields.put("compliant", new OptionalType(new SetType(new StringType())));
        fields.put("non_compliant", new OptionalType(new SetType(new StringType())));
        fields.put("unavailable", new OptionalType(new SetType(new StringType())));
        fields.put("notifications", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.notifications;
            }
        }));
        fields.put("start_time", new OptionalType(new DateTimeType()));
        fields.put("end_time", new OptionalType(new DateTimeType()));
        fields.put("profile", new OptionalType(new StringType()));
        fields.put("version", new OptionalType(new StringType()));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.scan_result", fields, ScanResult.class, null, false, null, null);
    }

    private static StructType desiredStateInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // Each component of the desired state is an optional struct defined in its own components
        // package and resolved through TypeReference.
        fields.put("authmanagement", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.StructDefinitions.authenticationManagement;
            }
        }));
        fields.put("inventoryauthorization", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.StructDefinitions.inventoryAuthorization;
            }
        }));
        fields.put("inventory", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.appliance.vcenter.settings.v1.config.components.inventory.StructDefinitions.inventoryManagement;
            }
        }));
        fields.put("managementcluster", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.StructDefinitions.managementCluster;
            }
        }));
        fields.put("taggingmanagement", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.appliance.vcenter.settings.v1.config.components.taggingmanagement.StructDefinitions.taggingManagement;
            }
        }));
        fields.put("testmock", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.appliance.vcenter.settings.v1.config.components.testmock.StructDefinitions.testMock;
            }
        }));
        fields.put("vsphereuiconfiguration", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.appliance.vcenter.settings.v1.config.components.vsphereuiconfiguration.StructDefinitions.vsphereUIConfiguration;
            }
        }));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.desired_state", fields, DesiredState.class, null, false, null, null);
    }

    private static StructType taskInfoInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("progress", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                // The progress type comes from the task package's definitions.
                return com.vmware.cis.task.StructDefinitions.progress;
            }
        }));
        fields.put("notifications", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.notifications;
            }
        }));
        fields.put("result", new OptionalType(new OpaqueType()));
        // Not wrapped in OptionalType, unlike the fields above. The same holds for service,
        // operation, status and cancelable below.
        fields.put("description", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.localizableMessage;
            }
        });
        fields.put("service", new StringType());
        fields.put("operation", new StringType());
        fields.put("parent", new OptionalType(new StringType()));
        fields.put("target", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.dynamicID;
            }
        }));
        // Uses the task package's Status enumeration, not StatusType from this package.
        fields.put("status", new EnumType("com.vmware.cis.task.status", com.vmware.cis.task.Status.class));
        fields.put("cancelable", new BooleanType());
        // Declares error as a dynamic struct rather than a named StructType.
        fields.put("error", new OptionalType(new DynamicStructType()));
        fields.put("start_time", new OptionalType(new DateTimeType()));
        fields.put("end_time", new OptionalType(new DateTimeType()));
        fields.put("user", new OptionalType(new StringType()));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.task_info", fields, TaskInfo.class, null, false, null, null);
    }
}

/*
 * Holds the type metadata that all the schedule bindings share: the info struct, the input and
 * output shapes of set and get, and the HTTP mapping of each operation. Every field is a static
 * final filled by a private init method when the class loads, in the order the fields are written.
 * Both ApiInterface classes and ScheduleStub read these fields to encode and decode calls.
 */
package com.vmware.appliance.recovery.backup.profile;

public class ScheduleDefinitions {

    /**
     * Wire description of ScheduleTypes.Info: an integer minute, an integer hour and an optional
     * days list.
     */
    public static final com.vmware.vapi.bindings.type.StructType info = infoInit();

    private static com.vmware.vapi.bindings.type.StructType infoInit() {
        com.vmware.vapi.bindings.type.StructType.FieldNameDetails fnds = null;
        java.util.List<com.vmware.vapi.internal.data.ConstraintValidator> validators = null;
        // A LinkedHashMap keeps the fields in insertion order (minute, hour, days), while the
        // operation inputs below use plain HashMaps.
        java.util.Map<String, com.vmware.vapi.bindings.type.Type> fields =
         new java.util.LinkedHashMap<String, com.vmware.vapi.bindings.type.Type>();
        java.util.Map<String, com.vmware.vapi.bindings.type.StructType.FieldNameDetails> fieldNameDetails =
         new java.util.HashMap<>();

        fields.put("minute",  new com.vmware.vapi.bindings.type.IntegerType());
        // Links the canonical field name to its Java-side name and to its getter and setter names;
        // the entry is filed under getCanonicalName, which here is minute.
        fnds =  new com.vmware.vapi.bindings.type.StructType.FieldNameDetails(
            "minute", "minute", "getMinute", "setMinute");
        fieldNameDetails.put(fnds.getCanonicalName(), fnds);

        fields.put("hour",  new com.vmware.vapi.bindings.type.IntegerType());
        fnds =  new com.vmware.vapi.bindings.type.StructType.FieldNameDetails(
            "hour", "hour", "getHour", "setHour");
        fieldNameDetails.put(fnds.getCanonicalName(), fnds);

        // days may be absent; when present, it is a list of values of the day_of_week enum, mapped
        // to ScheduleTypes.DayOfWeek.
        fields.put("days",   new com.vmware.vapi.bindings.type.OptionalType(
            new com.vmware.vapi.bindings.type.ListType((new com.vmware.vapi.bindings.type.EnumType(
            "com.vmware.appliance.recovery.backup.profile.schedule.day_of_week", com.vmware.appliance.recovery.backup.profile.ScheduleTypes.DayOfWeek.class))
        )));
        fnds =  new com.vmware.vapi.bindings.type.StructType.FieldNameDetails(
            "days", "days", "getDays", "setDays");
        fieldNameDetails.put(fnds.getCanonicalName(), fnds);

        // Binds the struct to ScheduleTypes.Info.class with no constraint validators, because
        // validators is still null.
        return new com.vmware.vapi.bindings.type.StructType(
            "com.vmware.appliance.recovery.backup.profile.schedule.info",
                    fields,
                    com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info.class,
                            validators,
                    false,
                    null,
                    fieldNameDetails
            );
    }
    public static final com.vmware.vapi.bindings.type.StructType __setInput = __setInputInit();

    private static com.vmware.vapi.bindings.type.StructType __setInputInit() {
        java.util.List<com.vmware.vapi.internal.data.ConstraintValidator> validators = null;
        java.util.Map<String, com.vmware.vapi.bindings.type.Type> fields =
         new java.util.HashMap<String, com.vmware.vapi.bindings.type.Type>();

        // profile is typed as an identifier of the schedule resource, not as a plain string.
        fields.put("profile",  new com.vmware.vapi.bindings.type.IdType(
             "com.vmware.appliance.recovery.backup.profile.schedule" ));

        // info refers to the info struct through a TypeReference. info is already set at this
        // point because it is declared earlier, but the reference defers the lookup to resolve()
        // anyway.
        fields.put("info",  new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
          @Override
          public com.vmware.vapi.bindings.type.StructType resolve() {
          return com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.info;
          }
        });

        // Operation inputs are bound to raw StructValue rather than a Java class, and they carry
        // no field name details.
        return new com.vmware.vapi.bindings.type.StructType(
            "operation-input",
                    fields,
                    com.vmware.vapi.data.StructValue.class,
                            validators,
                    false,
                    null,
                    /*fieldNameDetails*/null
            );
    }
    /**
     * set returns nothing, so its output is a VoidType.
     */
    public static final com.vmware.vapi.bindings.type.Type __setOutput= new com.vmware.vapi.bindings.type.VoidType();

    public static final com.vmware.vapi.internal.bindings.OperationDef __setDef=__setDefInit();

    private static com.vmware.vapi.internal.bindings.OperationDef __setDefInit() {
        // Maps set to an HTTP PUT on the profile path; the registration below fills the {profile}
        // segment from the input field of the same name.
        com.vmware.vapi.internal.bindings.OperationDef operationDef =
            new com.vmware.vapi.internal.bindings.OperationDef(
                "set",
                "/appliance/recovery/backup/profile/schedule/{profile}",
                "PUT",
                null,
                null);
        operationDef.registerPathVariable("profile","profile");

        return operationDef;
    }

    /**
     * get takes only the profile identifier.
     */
    public static final com.vmware.vapi.bindings.type.StructType __getInput = __getInputInit();

    private static com.vmware.vapi.bindings.type.StructType __getInputInit() {
        java.util.List<com.vmware.vapi.internal.data.ConstraintValidator> validators = null;
        java.util.Map<String, com.vmware.vapi.bindings.type.Type> fields =
         new java.util.HashMap<String, com.vmware.vapi.bindings.type.Type>();

        fields.put("profile",  new com.vmware.vapi.bindings.type.IdType(
             "com.vmware.appliance.recovery.backup.profile.schedule" ));

        return new com.vmware.vapi.bindings.type.StructType(
            "operation-input",
                    fields,
                    com.vmware.vapi.data.StructValue.class,
                            validators,
                    false,
                    null,
                    /*fieldNameDetails*/null
            );
    }
    /**
     * get returns an Info, described by the info struct through a lazy reference.
     */
    public static final com.vmware.vapi.bindings.type.Type __getOutput= new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
      @Override
      public com.vmware.vapi.bindings.type.StructType resolve() {
      return com.vmware.appliance.recovery.backup.profile.ScheduleDefinitions.info;
      }
    };

    public static final com.vmware.vapi.internal.bindings.OperationDef __getDef=__getDefInit();

    private static com.vmware.vapi.internal.bindings.OperationDef __getDefInit() {
        // Same path as set but with GET, so the two operations differ only in HTTP method.
        com.vmware.vapi.internal.bindings.OperationDef operationDef =
            new com.vmware.vapi.internal.bindings.OperationDef(
                "get",
                "/appliance/recovery/backup/profile/schedule/{profile}",
                "GET",
                null,
                null);
        operationDef.registerPathVariable("profile","profile");

        return operationDef;
    }

    /**
     * Static fields initialize in textual order, so this list must stay below __setDef and
     * __getDef; placed above them, it would hold two nulls.
     */
    public static final java.util.List<com.vmware.vapi.internal.bindings.OperationDef> __operationDefs= java.util.Arrays.asList(
        __setDef,
        __getDef);
}

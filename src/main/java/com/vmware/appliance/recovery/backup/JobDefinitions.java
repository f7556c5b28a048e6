/*
 * Builds, once during class initialization, the vAPI binding descriptors for backup jobs: struct
 * types for messages, results, requests and job status, plus the input types, output types and
 * REST mappings for the cancel, create, list and get operations. Each struct is built the same
 * way: a LinkedHashMap from canonical field names to value types, and a map from each canonical
 * name to its Java property, getter and setter names, both handed to StructType with a JobTypes
 * binding class. References between types go through anonymous TypeReference objects whose
 * resolve() reads the static field when it is called, not when the map is built. Static fields
 * initialize in textual order, so __operationDefs, declared last, sees all four operation
 * definitions already set.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.type.DateTimeType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IdType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.SecretType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.OperationDef;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JobDefinitions {

    public static final StructType localizableMessage
            = localizableMessageInit();
    /**
     * Three fields, in order: id, default_message, and args as a list of strings; each
     * FieldNameDetails pairs a canonical name such as default_message with property
     * defaultMessage, getter getDefaultMessage and setter setDefaultMessage, and is stored under
     * that canonical name.
     */
    private static StructType localizableMessageInit() {
        // fnDetails is reused for every field; each put into fieldNameMap happens before it is
        // overwritten, so no entry is lost.
        StructType.FieldNameDetails fnDetails = null;
        // structValidators stays null here and in every other type built in this class, so no
        // struct-level constraint validator is passed to StructType.
        List<ConstraintValidator> structValidators = null;
        // fieldMap is a LinkedHashMap, so fields keep the order in which they are put;
        // fieldNameMap is only looked up by canonical name and has no order.
        Map<String, Type> fieldMap = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameMap
                = new HashMap<String, StructType.FieldNameDetails>();
        fieldMap.put("id", new StringType());
        fnDetails = new StructType.FieldNameDetails("id", "id", "getId", "setId");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        fieldMap.put("default_message", new StringType());
        fnDetails = new StructType.FieldNameDetails("default_message", "defaultMessage", "getDefaultMessage", "setDefaultMessage");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        fieldMap.put("args", new ListType(new StringType()));
        fnDetails = new StructType.FieldNameDetails("args", "args", "getArgs", "setArgs");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        // The first argument names the struct, the third is the Java class its values bind to, and
        // fieldNameMap links each canonical name to that class's accessors.
        return new StructType(
                    "com.vmware.appliance.recovery.backup.job.localizable_message",
                    fieldMap,
                    JobTypes.LocalizableMessage.class,
                    structValidators,
                    false,
                    null,
                    fieldNameMap);
    }

    public static final StructType returnResult
            = returnResultInit();
    /**
     * returnResult holds a status enum bound to JobTypes.ReturnStatus and a list of localizable
     * messages.
     */
    private static StructType returnResultInit() {
        StructType.FieldNameDetails fnDetails = null;
        List<ConstraintValidator> structValidators = null;
        Map<String, Type> fieldMap = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameMap
                = new HashMap<String, StructType.FieldNameDetails>();
        fieldMap.put("status", new EnumType(
                "com.vmware.appliance.recovery.backup.job.return_status",
                JobTypes.ReturnStatus.class));
        fnDetails = new StructType.FieldNameDetails("status", "status", "getStatus", "setStatus");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        // The element type is a TypeReference rather than localizableMessage itself, so the struct
        // is read only when resolve() runs; localizableMessage is declared earlier, so it is set
        // by then.
        fieldMap.put("messages", new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return localizableMessage;
            }
        }));
        fnDetails = new StructType.FieldNameDetails("messages", "messages", "getMessages", "setMessages");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        return new StructType(
                    "com.vmware.appliance.recovery.backup.job.return_result",
                    fieldMap,
                    JobTypes.ReturnResult.class,
                    structValidators,
                    false,
                    null,
                    fieldNameMap);
    }

    public static final StructType backupRequest
            = backupRequestInit();
    /**
     * backupRequest: parts, location_type and location are required; backup_password,
     * location_user, location_password, comment and compression_level are wrapped in OptionalType
     * and may be absent.
     */
    private static StructType backupRequestInit() {
        StructType.FieldNameDetails fnDetails = null;
        List<ConstraintValidator> structValidators = null;
        Map<String, Type> fieldMap = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameMap
                = new HashMap<String, StructType.FieldNameDetails>();
        fieldMap.put("parts", new ListType(new StringType()));
        fnDetails = new StructType.FieldNameDetails("parts", "parts", "getParts", "setParts");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        // Both password fields use SecretType inside OptionalType, which keeps them apart from
        // plain optional strings such as location_user and comment.
        fieldMap.put("backup_password", new OptionalType(new SecretType()));
        fnDetails = new StructType.FieldNameDetails("backup_password", "backupPassword", "getBackupPassword", "setBackupPassword");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        fieldMap.put("location_type", new EnumType(
                "com.vmware.appliance.recovery.backup.job.location_type",
                JobTypes.LocationType.class));
        fnDetails = new StructType.FieldNameDetails("location_type", "locationType", "getLocationType", "setLocationType");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        fieldMap.put("location", new StringType());
        fnDetails = new StructType.FieldNameDetails("location", "location", "getLocation", "setLocation");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        fieldMap.put("location_user", new OptionalType(new StringType()));
        fnDetails = new StructType.FieldNameDetails("location_user", "locationUser", "getLocationUser", "setLocationUser");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        fieldMap.put("location_password", new OptionalType(new SecretType()));
        fnDetails = new StructType.FieldNameDetails("location_password", "locationPassword", "getLocationPassword", "setLocationPassword");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        fieldMap.put("comment", new OptionalType(new StringType()));
        fnDetails = new StructType.FieldNameDetails("comment", "comment", "getComment", "setComment");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        // compression_level is an optional enum bound to JobTypes.CompressionLevel; location_type
        // above is the same kind of enum but required.
        fieldMap.put("compression_level", new OptionalType(new EnumType(
                    "com.vmware.appliance.recovery.backup.job.compression_level",
                    JobTypes.CompressionLevel.class)));
        fnDetails = new StructType.FieldNameDetails("compression_level", "compressionLevel", "getCompressionLevel", "setCompressionLevel");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        return new StructType(
                    "com.vmware.appliance.recovery.backup.job.backup_request",
                    fieldMap,
                    JobTypes.BackupRequest.class,
                    structValidators,
                    false,
                    null,
                    fieldNameMap);
    }

    public static final StructType backupJobStatus
            = backupJobStatusInit();
    /**
     * backupJobStatus: id, a state enum bound to JobTypes.BackupRestoreProcessState, messages,
     * progress as an integer, a required start_time and an optional end_time.
     */
    private static StructType backupJobStatusInit() {
        StructType.FieldNameDetails fnDetails = null;
        List<ConstraintValidator> structValidators = null;
        Map<String, Type> fieldMap = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameMap
                = new HashMap<String, StructType.FieldNameDetails>();
        fieldMap.put("id", new StringType());
        fnDetails = new StructType.FieldNameDetails("id", "id", "getId", "setId");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        fieldMap.put("state", new EnumType(
                "com.vmware.appliance.recovery.backup.job.backup_restore_process_state",
                JobTypes.BackupRestoreProcessState.class));
        fnDetails = new StructType.FieldNameDetails("state", "state", "getState", "setState");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        // Same deferred reference to localizableMessage as in returnResult, so both message lists
        // share one element descriptor.
        fieldMap.put("messages", new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return localizableMessage;
            }
        }));
        fnDetails = new StructType.FieldNameDetails("messages", "messages", "getMessages", "setMessages");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        fieldMap.put("progress", new IntegerType());
        fnDetails = new StructType.FieldNameDetails("progress", "progress", "getProgress", "setProgress");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        fieldMap.put("start_time", new DateTimeType());
        fnDetails = new StructType.FieldNameDetails("start_time", "startTime", "getStartTime", "setStartTime");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        // end_time is the only optional field of this struct; start_time has no OptionalType
        // wrapper.
        fieldMap.put("end_time", new OptionalType(new DateTimeType()));
        fnDetails = new StructType.FieldNameDetails("end_time", "endTime", "getEndTime", "setEndTime");
        fieldNameMap.put(fnDetails.getCanonicalName(), fnDetails);
        return new StructType(
                    "com.vmware.appliance.recovery.backup.job.backup_job_status",
                    fieldMap,
                    JobTypes.BackupJobStatus.class,
                    structValidators,
                    false,
                    null,
                    fieldNameMap);
    }


    public static final StructType __cancelInput
            = __cancelInputInit();
    /**
     * Operation inputs differ from the structs above: each is named operation-input, binds to the
     * generic StructValue, and passes null for the field-name map, so its fields are not tied to a
     * JobTypes class.
     */
    private static StructType __cancelInputInit() {
        List<ConstraintValidator> structValidators = null;
        Map<String, Type> fieldMap = new HashMap<String, Type>();
        // IdType names the resource type com.vmware.appliance.recovery.backup.job, marking id as
        // an identifier of a backup job rather than a plain string.
        fieldMap.put("id", new IdType("com.vmware.appliance.recovery.backup.job"));
        return new StructType(
                        "operation-input",
                        fieldMap,
                        StructValue.class,
                        structValidators,
                        false,
                        null,
                        null);
     }

    /**
     * cancel returns a returnResult struct, looked up through TypeReference only when resolve() is
     * called.
     */
    public static final Type __cancelOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return returnResult;
        }
    };

    public static final OperationDef __cancelDef
            = __cancelDefInit();
    /**
     * cancel maps to POST on a URL template containing {id}; the two trailing nulls are passed as
     * given.
     */
    private static OperationDef __cancelDefInit() {
        OperationDef operationDef = new OperationDef(
                            "cancel",
                            "/appliance/recovery/backup/job/{id}/cancel",
                            "POST",
                            null,
                            null);
        // Binds the input field id to the {id} placeholder, so an id of job-1 fills the template
        // as /appliance/recovery/backup/job/job-1/cancel.
        operationDef.registerPathVariable("id", "id");
        return operationDef;
    }

    public static final StructType __createInput
            = __createInputInit();
    /**
     * create takes one field, piece, referencing backupRequest; the name matches the piece
     * parameter of create in JobProvider and JobSyncProvider.
     */
    private static StructType __createInputInit() {
        List<ConstraintValidator> structValidators = null;
        Map<String, Type> fieldMap = new HashMap<String, Type>();
        fieldMap.put("piece", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return backupRequest;
            }
        });
        return new StructType(
                        "operation-input",
                        fieldMap,
                        StructValue.class,
                        structValidators,
                        false,
                        null,
                        null);
     }

    /**
     * create and get both return a backupJobStatus, resolved lazily in the same way.
     */
    public static final Type __createOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return backupJobStatus;
        }
    };

    public static final OperationDef __createDef
            = __createDefInit();
    /**
     * create posts to the collection path; no path variable is registered, so no input field is
     * placed in the URL.
     */
    private static OperationDef __createDefInit() {
        OperationDef operationDef = new OperationDef(
                            "create",
                            "/appliance/recovery/backup/job",
                            "POST",
                            null,
                            null);
        return operationDef;
    }

    public static final StructType __listInput
            = __listInputInit();
    /**
     * list has an empty field map, matching a call that takes no arguments besides its context.
     */
    private static StructType __listInputInit() {
        List<ConstraintValidator> structValidators = null;
        Map<String, Type> fieldMap = new HashMap<String, Type>();
        return new StructType(
                        "operation-input",
                        fieldMap,
                        StructValue.class,
                        structValidators,
                        false,
                        null,
                        null);
     }

    /**
     * list returns job identifiers of the same resource type as the id inputs, which the provider
     * interfaces receive as List<String>.
     */
    public static final Type __listOutput = new ListType(
            new IdType("com.vmware.appliance.recovery.backup.job"));

    public static final OperationDef __listDef
            = __listDefInit();
    /**
     * list uses GET on the same collection path that create uses with POST, so only the HTTP
     * method tells the two apart.
     */
    private static OperationDef __listDefInit() {
        OperationDef operationDef = new OperationDef(
                            "list",
                            "/appliance/recovery/backup/job",
                            "GET",
                            null,
                            null);
        return operationDef;
    }

    public static final StructType __getInput
            = __getInputInit();
    /**
     * get's input is built exactly like cancel's: a single job id field.
     */
    private static StructType __getInputInit() {
        List<ConstraintValidator> structValidators = null;
        Map<String, Type> fieldMap = new HashMap<String, Type>();
        fieldMap.put("id", new IdType("com.vmware.appliance.recovery.backup.job"));
        return new StructType(
                        "operation-input",
                        fieldMap,
                        StructValue.class,
                        structValidators,
                        false,
                        null,
                        null);
     }

    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return backupJobStatus;
        }
    };

    public static final OperationDef __getDef
            = __getDefInit();
    /**
     * get maps to GET on the single-job path, and its {id} is bound to the id field just as in
     * cancel.
     */
    private static OperationDef __getDefInit() {
        OperationDef operationDef = new OperationDef(
                            "get",
                            "/appliance/recovery/backup/job/{id}",
                            "GET",
                            null,
                            null);
        operationDef.registerPathVariable("id", "id");
        return operationDef;
    }

    /**
     * Declared after all four definitions so none is still null when the list is built;
     * Arrays.asList gives a fixed-size list in the order cancel, create, list, get, and adding or
     * removing entries throws UnsupportedOperationException.
     */
    public static final List<OperationDef> __operationDefs = Arrays.asList(
            __cancelDef,
            __createDef,
            __listDef,
            __getDef);
}

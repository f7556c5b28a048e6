/*
 * Builds, once at class load, the StructType objects that describe the restore job's three
 * structures. It also builds one input structure and one output type for each of the operations
 * cancel, create and get. Each named structure gets an empty LinkedHashMap of fields, null
 * validators and its binding class from JobTypes, so none of them declares a field. Outputs, and
 * the one input parameter, point at these structures through TypeReference objects that read the
 * static field only when resolve() is called.
 */
package com.vmware.appliance.recovery.restore;

import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the {@code com.vmware.appliance.recovery.restore.job} service: the
 * structures of {@link JobTypes} and each operation's input structure and output type, as the
 * skeletons read them.
 */
public class JobDefinitions {

    public static final StructType restoreJobStatus = restoreJobStatusInit();

    public static final StructType restoreRequest = restoreRequestInit();

    public static final StructType returnResult = returnResultInit();

    public static final StructType __cancelInput = __cancelInputInit();

    /**
     * resolve() reads returnResult when it is called, not when this field is set, so the result
     * does not depend on the textual order of the static initializers.
     */
    public static final Type __cancelOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return returnResult;
        }
    };

    public static final StructType __createInput = __createInputInit();

    public static final Type __createOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return restoreJobStatus;
        }
    };

    public static final StructType __getInput = __getInputInit();

    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return restoreJobStatus;
        }
    };

    private static StructType restoreJobStatusInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // With an empty fields map, restore_job_status has no declared field names for
        // RestoreJobStatus._setDynamicField to clash with.
        return new StructType("com.vmware.appliance.recovery.restore.job.restore_job_status", fields, JobTypes.RestoreJobStatus.class, validators, false, null, fieldNameDetails);
    }

    private static StructType restoreRequestInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.restore.job.restore_request", fields, JobTypes.RestoreRequest.class, validators, false, null, fieldNameDetails);
    }

    private static StructType returnResultInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.restore.job.return_result", fields, JobTypes.ReturnResult.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __cancelInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Operation inputs share the name operation-input, bind to plain StructValue, have no
        // FieldNameDetails, and use a HashMap, which keeps no field order. Cancel's map is empty,
        // so it takes no parameter.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __createInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The key piece matches the parameter name of create in JobProvider and JobSyncProvider;
        // it resolves lazily to restoreRequest.
        fields.put("piece", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return restoreRequest;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Like cancel, get takes no parameter, so its input structure declares no field.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

/*
 * Builds the StructType metadata for the reconciliation job service at class load: empty
 * create_spec and info structures, and the input and output types of create and get. create takes
 * a single spec field that resolves to createSpec, while get takes no field. Both outputs resolve
 * lazily to info, matching the JobTypes.Info that JobProvider and JobSyncProvider return.
 */
package com.vmware.appliance.recovery.reconciliation;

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
 * Static type metadata of the {@code com.vmware.appliance.recovery.reconciliation.job} service:
 * the structures of {@link JobTypes} and each operation's input structure and output type, as
 * the skeletons read them.
 */
public class JobDefinitions {

    /**
     * Declared before __createInput, so createSpec is built by the time that input's field is
     * resolved.
     */
    public static final StructType createSpec = createSpecInit();

    public static final StructType info = infoInit();

    public static final StructType __createInput = __createInputInit();

    /**
     * The same lazy reference to info serves create and get, so both operations answer one
     * structure type.
     */
    public static final Type __createOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    };

    public static final StructType __getInput = __getInputInit();

    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    };

    private static StructType createSpecInit() {
        List<ConstraintValidator> validators = null;
        // Empty field map, so create_spec values keep all their fields as dynamic ones.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.reconciliation.job.create_spec", fields, JobTypes.CreateSpec.class, validators, false, null, fieldNameDetails);
    }

    private static StructType infoInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.reconciliation.job.info", fields, JobTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __createInputInit() {
        List<ConstraintValidator> validators = null;
        // A single entry: spec is the only parameter of create, matching the provider signatures.
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return createSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Empty field map, so the get input carries no parameter and the provider methods take
        // only their context.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

/*
 * Builds once, during class initialization, the StructType descriptors for the restore structures:
 * metadata and restore_request, each with an empty field map and null validators, bound to the
 * RestoreTypes classes that return them from _getType. The validate operation takes a generic
 * "operation-input" StructValue whose one field, "piece", resolves to restoreRequest. Its output
 * resolves to metadata, so a restore validation is described by the Metadata structure rather than
 * by a result type.
 */
package com.vmware.appliance.recovery;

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
 * Static type metadata of the {@code com.vmware.appliance.recovery.restore} service: the
 * structures of {@link RestoreTypes} and each operation's input structure and output type, as
 * the skeletons read them.
 */
public class RestoreDefinitions {

    public static final StructType metadata = metadataInit();

    public static final StructType restoreRequest = restoreRequestInit();

    public static final StructType __validateInput = __validateInputInit();

    /**
     * Read lazily in resolve(), so the value seen is whatever metadata holds at call time, which
     * is the built descriptor once initialization has finished.
     */
    public static final Type __validateOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return metadata;
        }
    };

    private static StructType metadataInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.restore.metadata", fields, RestoreTypes.Metadata.class, validators, false, null, fieldNameDetails);
    }

    private static StructType restoreRequestInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.restore.restore_request", fields, RestoreTypes.RestoreRequest.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __validateInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Lazy like the output reference: restoreRequest is read when resolve() runs, not when
        // this map is filled.
        fields.put("piece", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return restoreRequest;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

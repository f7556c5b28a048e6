/*
 * Builds once, during class initialization, the StructType descriptors that the backup structures
 * return from _getType and whose names their no-argument constructors give to new values. Both
 * structure types are given empty field maps and null validators. The validate operation's input
 * is a generic StructValue type named "operation-input" with a single field, "piece", the same
 * name as the parameter of validate. That field's type and the output type are TypeReferences that
 * resolve to backupRequest and returnResult.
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
 * Static type metadata of the {@code com.vmware.appliance.recovery.backup} service: the
 * structures of {@link BackupTypes} and each operation's input structure and output type, as the
 * skeletons read them.
 */
public class BackupDefinitions {

    public static final StructType backupRequest = backupRequestInit();

    public static final StructType returnResult = returnResultInit();

    public static final StructType __validateInput = __validateInputInit();

    /**
     * resolve() reads returnResult each time it is called instead of capturing it when built, so
     * it yields the descriptor whenever it runs after this class is initialized.
     */
    public static final Type __validateOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return returnResult;
        }
    };

    private static StructType backupRequestInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.backup.backup_request", fields, BackupTypes.BackupRequest.class, validators, false, null, fieldNameDetails);
    }

    private static StructType returnResultInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.backup.return_result", fields, BackupTypes.ReturnResult.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __validateInputInit() {
        List<ConstraintValidator> validators = null;
        // A plain HashMap, with null field-name details below, unlike the structure types, which
        // pass a LinkedHashMap and an empty details map.
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("piece", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return backupRequest;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

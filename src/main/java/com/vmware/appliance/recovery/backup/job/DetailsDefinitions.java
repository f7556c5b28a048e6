/*
 * Builds, at class load, the metadata of the job details service. It defines two structures with
 * no declared fields, filter_spec and info, bound to the DetailsTypes classes, plus the input and
 * output of the service's one list operation. list takes a single filter field of type filter_spec
 * and returns a map from string keys to info values. Both links to those structures go through
 * TypeReference, so their targets are read only when resolve() is called.
 */
package com.vmware.appliance.recovery.backup.job;

import com.vmware.vapi.bindings.type.MapType;
import com.vmware.vapi.bindings.type.StringType;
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
 * Static type metadata of the {@code com.vmware.appliance.recovery.backup.job.details} service:
 * the structures of {@link DetailsTypes} and each operation's input structure and output type,
 * as the skeletons read them.
 */
public class DetailsDefinitions {

    public static final StructType filterSpec = filterSpecInit();

    public static final StructType info = infoInit();

    public static final StructType __listInput = __listInputInit();

    /**
     * Declared after info, so once class initialization finishes, resolve() returns the
     * already-built info type.
     */
    public static final Type __listOutput = new MapType(new StringType(), new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    });

    /**
     * The empty, insertion-ordered field map means filter_spec declares no field of its own.
     */
    private static StructType filterSpecInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.backup.job.details.filter_spec", fields, DetailsTypes.FilterSpec.class, validators, false, null, fieldNameDetails);
    }

    private static StructType infoInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.backup.job.details.info", fields, DetailsTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The filter field is not wrapped in OptionalType, so as typed here it is a required
        // argument of list.
        fields.put("filter", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return filterSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

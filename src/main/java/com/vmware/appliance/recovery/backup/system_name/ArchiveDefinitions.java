/*
 * Builds, once at class load, the StructType metadata for the archive service: three structures
 * with empty field maps, and the input structures of the get and list operations. Output types and
 * structure-valued inputs are TypeReference objects whose resolve() reads a static field only when
 * called, so they can point at fields of this or another class without depending on initialization
 * order. get resolves to info, and list to a ListType of summary.
 */
package com.vmware.appliance.recovery.backup.system_name;

import com.vmware.vapi.bindings.type.ListType;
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
 * Static type metadata of the {@code com.vmware.appliance.recovery.backup.system_name.archive}
 * service: the structures of {@link ArchiveTypes} and each operation's input structure and
 * output type, as the skeletons read them.
 */
public class ArchiveDefinitions {

    /**
     * Static fields initialize in textual order, so filterSpec, info and summary are set before
     * the input types that use them are built.
     */
    public static final StructType filterSpec = filterSpecInit();

    public static final StructType info = infoInit();

    public static final StructType summary = summaryInit();

    public static final StructType __getInput = __getInputInit();

    /**
     * resolve() returns info at the time it is called rather than capturing it when this field is
     * set.
     */
    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    };

    public static final StructType __listInput = __listInputInit();

    /**
     * A list whose element type resolves to summary, so a list result carries summary values.
     */
    public static final Type __listOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return summary;
        }
    });

    private static StructType filterSpecInit() {
        List<ConstraintValidator> validators = null;
        // Insertion-ordered map for structure fields; it stays empty, so filter_spec declares no
        // field and each field of its values is dynamic.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.backup.system_name.archive.filter_spec", fields, ArchiveTypes.FilterSpec.class, validators, false, null, fieldNameDetails);
    }

    private static StructType infoInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.backup.system_name.archive.info", fields, ArchiveTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType summaryInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.recovery.backup.system_name.archive.summary", fields, ArchiveTypes.Summary.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        // Operation inputs use a plain HashMap, so the parameter order spec, system_name, archive
        // is not kept in the map.
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                // Resolved only when read, so StructDefinitions need not be initialized before
                // this class.
                return com.vmware.appliance.recovery.backup.StructDefinitions.locationSpec;
            }
        });
        fields.put("system_name", new StringType());
        fields.put("archive", new StringType());
        // Named operation-input and bound to StructValue.class rather than to a binding class,
        // with null field-name details.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("loc_spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.appliance.recovery.backup.StructDefinitions.locationSpec;
            }
        });
        fields.put("system_name", new StringType());
        // filter_spec refers to this class's own filterSpec, which the field order sets earlier.
        fields.put("filter_spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return filterSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

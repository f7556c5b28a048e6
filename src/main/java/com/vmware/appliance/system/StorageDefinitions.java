/*
 * Builds at class load the type metadata of the appliance storage service. This covers two
 * structures, storage_change and storage_mapping, neither of which declares a field, plus the
 * input and output types of list, resize and resizeEx. None of the three inputs declares a field.
 * list returns a list of storage_mapping, resize returns nothing, and __resizeExOutput is a map
 * from strings to storage_change.
 */
package com.vmware.appliance.system;

import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.MapType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the {@code com.vmware.appliance.system.storage} service: the
 * structures of {@link StorageTypes} and each operation's input structure and output type, as
 * the skeletons read them.
 */
public class StorageDefinitions {

    public static final StructType storageChange = storageChangeInit();

    public static final StructType storageMapping = storageMappingInit();

    public static final StructType __listInput = __listInputInit();

    /**
     * ListType of a lazy reference: the element type reads storageMapping only when resolved.
     */
    public static final Type __listOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return storageMapping;
        }
    });

    public static final StructType __resizeInput = __resizeInputInit();

    public static final Type __resizeOutput = new VoidType();

    public static final StructType __resizeExInput = __resizeExInputInit();

    /**
     * Keys are StringType and values resolve to storageChange, so a result maps each string key to
     * one storage_change value.
     */
    public static final Type __resizeExOutput = new MapType(new StringType(), new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return storageChange;
        }
    });

    private static StructType storageChangeInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // The empty LinkedHashMap and null validators leave storage_change with no field names for
        // the type to check against.
        return new StructType("com.vmware.appliance.system.storage.storage_change", fields, StorageTypes.StorageChange.class, validators, false, null, fieldNameDetails);
    }

    private static StructType storageMappingInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.system.storage.storage_mapping", fields, StorageTypes.StorageMapping.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Like the resize inputs below, this one has an empty field map, so list is called with no
        // parameter.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __resizeInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __resizeExInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // Empty like the other two inputs; only the output types tell the resize operations apart.
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

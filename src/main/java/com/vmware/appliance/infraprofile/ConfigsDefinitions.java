/*
 * Builds, once at class load, the vAPI type descriptions of the configs service: four named
 * structures bound to their ConfigsTypes classes, and the input and output types of the list,
 * export, validate and importProfile operations. The static finals are filled in textual order by
 * the private init methods. Where one type refers to another it goes through a TypeReference,
 * whose resolve() reads the target field only when called, so no description depends on which
 * field was initialised first.
 */
package com.vmware.appliance.infraprofile;

import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.SetType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.data.StructValue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type and operation descriptions of the configs service.
 */
public class ConfigsDefinitions {

    /**
     * Every field of the four named structures is wrapped in OptionalType, so each may be left
     * unset.
     */
    public static final StructType profileInfo = profileInfoInit();
    public static final StructType profilesSpec = profilesSpecInit();
    public static final StructType importProfileSpec = importProfileSpecInit();
    public static final StructType validationResult = validationResultInit();
    public static final StructType __listInput = __listInputInit();
    /**
     * The list operation returns a list whose element type resolves to profileInfo on demand.
     */
    public static final Type __listOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return profileInfo;
        }
    });
    public static final StructType __exportInput = __exportInputInit();
    public static final Type __exportOutput = new StringType();
    public static final StructType __validateInput = __validateInputInit();
    /**
     * Unlike the list output, the validate output is the reference itself, not wrapped in a list
     * or OptionalType, so a single validation_result is returned.
     */
    public static final Type __validateOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return validationResult;
        }
    };
    public static final StructType __importProfileInput = __importProfileInputInit();
    public static final Type __importProfileOutput = new StringType();

    private static StructType profileInfoInit() {
        // LinkedHashMap keeps the fields in the order they are put, here name then info; the
        // operation-input maps below use HashMap, which keeps no order.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("name", new OptionalType(new StringType()));
        fields.put("info", new OptionalType(new StringType()));
        return new StructType("com.vmware.appliance.infraprofile.configs.profile_info", fields, ConfigsTypes.ProfileInfo.class, null, false, null, null);
    }

    private static StructType profilesSpecInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("profiles", new OptionalType(new SetType(new StringType())));
        fields.put("description", new OptionalType(new StringType()));
        return new StructType("com.vmware.appliance.infraprofile.configs.profiles_spec", fields, ConfigsTypes.ProfilesSpec.class, null, false, null, null);
    }

    private static StructType importProfileSpecInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("config_spec", new OptionalType(new StringType()));
        // profile_spec nests a whole profiles_spec structure; the reference returns
        // ConfigsDefinitions.profilesSpec only when resolved.
        fields.put("profile_spec", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return ConfigsDefinitions.profilesSpec;
            }
        }));
        return new StructType("com.vmware.appliance.infraprofile.configs.import_profile_spec", fields, ConfigsTypes.ImportProfileSpec.class, null, false, null, null);
    }

    private static StructType validationResultInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // status is typed by the validation_status enumeration, bound to
        // ConfigsTypes.ValidationStatus.
        fields.put("status", new OptionalType(new EnumType("com.vmware.appliance.infraprofile.configs.validation_status", ConfigsTypes.ValidationStatus.class)));
        // notifications resolves to a type held by StructDefinitions, another class, read only
        // when resolve() runs.
        fields.put("notifications", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.notifications;
            }
        }));
        return new StructType("com.vmware.appliance.infraprofile.configs.validation_result", fields, ConfigsTypes.ValidationResult.class, null, false, null, null);
    }

    /**
     * The list operation takes no parameters, so its input structure has no fields.
     */
    private static StructType __listInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        // All four input structures share the name operation-input and bind to the generic
        // StructValue instead of a generated class.
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    private static StructType __exportInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return profilesSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    /**
     * validate and importProfile take the same input, one spec field of type import_profile_spec;
     * export takes a profiles_spec instead.
     */
    private static StructType __validateInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return importProfileSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    private static StructType __importProfileInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return importProfileSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }
}

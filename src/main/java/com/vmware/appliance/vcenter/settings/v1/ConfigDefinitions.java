/*
 * Builds the StructType descriptions of the config service: nine data structures (info, the specs
 * and the apply result), plus an input struct and an output type for each of ten operations.
 * Static fields initialize top to bottom. No initializer reads another static field directly; each
 * cross-reference sits inside a resolve method, so declaration order cannot leave a null inside
 * any description. Operation inputs name the parameters, and outputs either name a plain type or
 * resolve to a structure here or in StructDefinitions.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.type.DateTimeType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.SetType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.data.StructValue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type and operation descriptions of the config service.
 */
public class ConfigDefinitions {

    /**
     * Reordering these declarations is harmless, since references to other descriptions are
     * resolved only when first used.
     */
    public static final StructType info = infoInit();
    public static final StructType createSpec = createSpecInit();
    public static final StructType setSpec = setSpecInit();
    public static final StructType scanSpec = scanSpecInit();
    public static final StructType checkSpec = checkSpecInit();
    public static final StructType checkDesiredStateSpec = checkDesiredStateSpecInit();
    public static final StructType applySpec = applySpecInit();
    public static final StructType applyDesiredStateSpec = applyDesiredStateSpecInit();
    public static final StructType applyResult = applyResultInit();
    public static final StructType __createInput = __createInputInit();
    /**
     * The result of create is a plain string.
     */
    public static final Type __createOutput = new StringType();
    public static final StructType __getInput = __getInputInit();
    /**
     * Resolves to the info description declared above.
     */
    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    };
    public static final StructType __deleteInput = __deleteInputInit();
    /**
     * delete and set both return no value.
     */
    public static final Type __deleteOutput = new VoidType();
    public static final StructType __setInput = __setInputInit();
    public static final Type __setOutput = new VoidType();
    public static final StructType __scanInput = __scanInputInit();
    /**
     * The plain and DesiredState variants of scan, check and apply share one result type each,
     * even though their inputs differ.
     */
    public static final Type __scanOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return StructDefinitions.scanResult;
        }
    };
    public static final StructType __scanDesiredStateInput = __scanDesiredStateInputInit();
    public static final Type __scanDesiredStateOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return StructDefinitions.scanResult;
        }
    };
    public static final StructType __checkInput = __checkInputInit();
    public static final Type __checkOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return StructDefinitions.checkResult;
        }
    };
    public static final StructType __checkDesiredStateInput = __checkDesiredStateInputInit();
    public static final Type __checkDesiredStateOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return StructDefinitions.checkResult;
        }
    };
    public static final StructType __applyInput = __applyInputInit();
    public static final Type __applyOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return applyResult;
        }
    };
    public static final StructType __applyDesiredStateInput = __applyDesiredStateInputInit();
    public static final Type __applyDesiredStateOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return applyResult;
        }
    };

    private static StructType infoInit() {
        // LinkedHashMap keeps the fields in declared order; every field is wrapped in
        // OptionalType, so any of them may be unset.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("profile", new OptionalType(new StringType()));
        fields.put("version", new OptionalType(new StringType()));
        fields.put("name", new OptionalType(new StringType()));
        fields.put("description", new OptionalType(new StringType()));
        fields.put("creation_time", new OptionalType(new DateTimeType()));
        fields.put("owner", new OptionalType(new StringType()));
        fields.put("desired_state", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.desiredState;
            }
        }));
        // Binds the struct name to ConfigTypes.Info; the same name-to-class pairing is repeated
        // for each data structure below.
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.info", fields, ConfigTypes.Info.class, null, false, null, null);
    }

    private static StructType createSpecInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("name", new OptionalType(new StringType()));
        fields.put("description", new OptionalType(new StringType()));
        fields.put("desired_state", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.desiredState;
            }
        }));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.create_spec", fields, ConfigTypes.CreateSpec.class, null, false, null, null);
    }

    private static StructType setSpecInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // The set_spec structure declares no fields.
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.set_spec", fields, ConfigTypes.SetSpec.class, null, false, null, null);
    }

    private static StructType scanSpecInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("desired_state", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.desiredState;
            }
        }));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.scan_spec", fields, ConfigTypes.ScanSpec.class, null, false, null, null);
    }

    private static StructType checkSpecInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("message", new OptionalType(new StringType()));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.check_spec", fields, ConfigTypes.CheckSpec.class, null, false, null, null);
    }

    private static StructType checkDesiredStateSpecInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("desired_state", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.desiredState;
            }
        }));
        // Reuses the checkSpec description, so checkDesiredState carries the same message field as
        // check.
        fields.put("check_spec", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return ConfigDefinitions.checkSpec;
            }
        }));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.check_desired_state_spec", fields, ConfigTypes.CheckDesiredStateSpec.class, null, false, null, null);
    }

    private static StructType applySpecInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("message", new OptionalType(new StringType()));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.apply_spec", fields, ConfigTypes.ApplySpec.class, null, false, null, null);
    }

    private static StructType applyDesiredStateSpecInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("desired_state", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.desiredState;
            }
        }));
        // Reuses the applySpec description, so applyDesiredState nests the same message field that
        // apply takes as its spec.
        fields.put("apply_spec", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return ConfigDefinitions.applySpec;
            }
        }));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.apply_desired_state_spec", fields, ConfigTypes.ApplyDesiredStateSpec.class, null, false, null, null);
    }

    private static StructType applyResultInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // The status enum has its own type name and binds to ConfigTypes.ApplyStatus.
        fields.put("status", new OptionalType(new EnumType("com.vmware.appliance.vcenter.settings.v1.config.apply_status", ConfigTypes.ApplyStatus.class)));
        fields.put("start_time", new OptionalType(new DateTimeType()));
        // success, failed and skipped are optional sets of strings, so an unset field and an empty
        // set are different values.
        fields.put("success", new OptionalType(new SetType(new StringType())));
        fields.put("failed", new OptionalType(new SetType(new StringType())));
        fields.put("skipped", new OptionalType(new SetType(new StringType())));
        fields.put("notifications", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.notifications;
            }
        }));
        fields.put("profile", new OptionalType(new StringType()));
        fields.put("version", new OptionalType(new StringType()));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.apply_result", fields, ConfigTypes.ApplyResult.class, null, false, null, null);
    }

    private static StructType __createInputInit() {
        // Operation inputs use HashMap, and their parameters are not wrapped in OptionalType,
        // unlike the structure fields above.
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return ConfigDefinitions.createSpec;
            }
        });
        // Every input struct shares the name "operation-input" and binds to StructValue; only the
        // operation each one is attached to tells them apart.
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    private static StructType __getInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        // get and delete both take no parameters.
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    private static StructType __deleteInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    private static StructType __setInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return ConfigDefinitions.setSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    private static StructType __scanInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        // scan takes only a version string.
        fields.put("version", new StringType());
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    private static StructType __scanDesiredStateInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return ConfigDefinitions.scanSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    private static StructType __checkInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        // check takes only a version string, matching scan.
        fields.put("version", new StringType());
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    private static StructType __checkDesiredStateInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return ConfigDefinitions.checkDesiredStateSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    private static StructType __applyInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        // apply takes both a version string and an applySpec.
        fields.put("version", new StringType());
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return ConfigDefinitions.applySpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    private static StructType __applyDesiredStateInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        // applyDesiredState takes a single spec that nests both the desired state and the
        // apply_spec.
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return ConfigDefinitions.applyDesiredStateSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }
}

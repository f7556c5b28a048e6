/*
 * Builds the vAPI descriptors for the local accounts service: three named structures bound to
 * LocalAccountsTypes classes, plus input and output types for get, list, create, set, update and
 * delete. Each operation input is a generic operation-input structure keyed by parameter name. All
 * inputs except list take a string username, and create, set and update add a config parameter
 * that points at a named structure through a TypeReference. Only get and list return values.
 */
package com.vmware.appliance;

import com.vmware.vapi.bindings.type.ListType;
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
 * Static type metadata of the com.vmware.appliance.local_accounts service: the wire shape of its
 * structures and each operation's input and output.
 */
public class LocalAccountsDefinitions {
    /**
     * Initialized before every input that refers to it; the TypeReferences read it at resolve time
     * in any case.
     */
    public final static StructType config = configInit();

    public final static StructType info = infoInit();

    public final static StructType updateConfig = updateConfigInit();

    public final static StructType __getInput = __getInputInit();

    /**
     * get returns one info structure, resolved lazily from the info field.
     */
    public final static Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return LocalAccountsDefinitions.info;
        }
    };

    public final static StructType __listInput = __listInputInit();

    /**
     * list returns a plain list of strings.
     */
    public final static Type __listOutput = new ListType(new StringType());

    public final static StructType __createInput = __createInputInit();

    /**
     * create, set, update and delete all yield no value.
     */
    public final static Type __createOutput = new VoidType();

    public final static StructType __setInput = __setInputInit();

    public final static Type __setOutput = new VoidType();

    public final static StructType __updateInput = __updateInputInit();

    public final static Type __updateOutput = new VoidType();

    public final static StructType __deleteInput = __deleteInputInit();

    public final static Type __deleteOutput = new VoidType();

    /**
     * All three named structures use a LinkedHashMap that stays empty and a null validator list,
     * so they declare no static fields and no constraint validators.
     */
    private static StructType configInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.local_accounts.config", fields, LocalAccountsTypes.Config.class, validators, false, null, fieldNameDetails);
    }

    private static StructType infoInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.local_accounts.info", fields, LocalAccountsTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType updateConfigInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.local_accounts.update_config", fields, LocalAccountsTypes.UpdateConfig.class, validators, false, null, fieldNameDetails);
    }

    /**
     * Input maps are HashMaps, which do not keep insertion order, so nothing here may rely on the
     * order of parameters.
     */
    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("username", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * The field map is empty because list takes no parameters; its descriptor has the same
     * operation-input name as every other input here.
     */
    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * create and set have the same shape: a username plus a config that resolves to the config
     * structure.
     */
    private static StructType __createInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("username", new StringType());
        fields.put("config", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return LocalAccountsDefinitions.config;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * Built separately from create's input even though identical, so each operation owns its own
     * map and references.
     */
    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("username", new StringType());
        fields.put("config", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return LocalAccountsDefinitions.config;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __updateInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("username", new StringType());
        // update differs from create and set only here: its config parameter resolves to
        // updateConfig, not config.
        fields.put("config", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return LocalAccountsDefinitions.updateConfig;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * delete takes only the username.
     */
    private static StructType __deleteInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("username", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

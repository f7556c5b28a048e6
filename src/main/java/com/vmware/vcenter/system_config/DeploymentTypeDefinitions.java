/*
 * Builds, once at class initialization, the StructType metadata of the deployment_type service:
 * the info and reconfigure_spec structures, which declare no fields, and the input structure and
 * output type of its get and reconfigure operations. get's output refers to info through a
 * TypeReference, and reconfigure's spec parameter refers to reconfigureSpec in the same way; both
 * are read only when resolve() is called.
 */
package com.vmware.vcenter.system_config;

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
 * Static type metadata of the {@code com.vmware.vcenter.system_config.deployment_type} service:
 * the structures of {@link DeploymentTypeTypes} and each operation's input structure and output
 * type, as the skeletons read them.
 */
public class DeploymentTypeDefinitions {

    public static final StructType info = infoInit();

    public static final StructType reconfigureSpec = reconfigureSpecInit();

    public static final StructType __getInput = __getInputInit();

    /**
     * The get output is an info structure, looked up when the reference is resolved.
     */
    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return info;
        }
    };

    public static final StructType __reconfigureInput = __reconfigureInputInit();

    /**
     * reconfigure returns nothing.
     */
    public static final Type __reconfigureOutput = new VoidType();

    private static StructType infoInit() {
        List<ConstraintValidator> validators = null;
        // No field is put, so info has an empty field map and an empty names map.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.vcenter.system_config.deployment_type.info", fields, DeploymentTypeTypes.Info.class, validators, false, null, fieldNameDetails);
    }

    private static StructType reconfigureSpecInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        // Like info, reconfigure_spec is built with no declared fields.
        return new StructType("com.vmware.vcenter.system_config.deployment_type.reconfigure_spec", fields, DeploymentTypeTypes.ReconfigureSpec.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        // get has no parameters, so its operation-input structure is empty.
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __reconfigureInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The one parameter, spec, resolves to reconfigureSpec, which is initialized earlier in
        // the static field order.
        fields.put("spec", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return reconfigureSpec;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}

/*
 * Builds, once at class load, the StructType descriptions that the authmanagement structures use
 * to convert and validate their fields. Each init method lists wire field names and their types in
 * a LinkedHashMap, then names the structure and binds it to its Java class. The seven static
 * fields are assigned in textual order. Nested structures are referred to through TypeReference
 * objects whose resolve methods read those static fields later, so authenticationManagement can
 * name the others without depending on that order. The field names registered here are the keys
 * the classes above look up in _updateDataValue, so the two must stay in step.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the authmanagement structures.
 */
public class StructDefinitions {

    /**
     * These are assigned in this order during class initialisation. A direct read of a field
     * declared further down would still see null at this point, which is why nested types go
     * through TypeReference.
     */
    public static final StructType lockoutPolicy = lockoutPolicyInit();
    public static final StructType passwordPolicy = passwordPolicyInit();
    public static final StructType tokenPolicy = tokenPolicyInit();
    public static final StructType globalPermission = globalPermissionInit();
    public static final StructType privileges = privilegesInit();
    public static final StructType roles = rolesInit();
    public static final StructType authenticationManagement = authenticationManagementInit();

    private static StructType lockoutPolicyInit() {
        // LinkedHashMap keeps insertion order, so the struct type lists its fields in the order
        // written here.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // All three counts are plain IntegerType, not optional, so a value must carry each of
        // them.
        fields.put("failed_login_attempts", new IntegerType());
        fields.put("failure_interval", new IntegerType());
        fields.put("unlock_time", new IntegerType());
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.lockout_policy", fields, LockoutPolicy.class, null, false, null, null);
    }

    private static StructType passwordPolicyInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // Ten required integers. These keys are the exact strings PasswordPolicy._updateDataValue
        // passes to getField, and the long fields there can never be absent.
        fields.put("special_chars", new IntegerType());
        fields.put("alpha_chars", new IntegerType());
        fields.put("uppercase_chars", new IntegerType());
        fields.put("lowercase_chars", new IntegerType());
        fields.put("numeric_chars", new IntegerType());
        fields.put("adj_identical_chars", new IntegerType());
        fields.put("password_reuse", new IntegerType());
        fields.put("max_life", new IntegerType());
        fields.put("max_length", new IntegerType());
        fields.put("min_length", new IntegerType());
        // This name ties struct values to the type: createEmptyStructValue in PasswordPolicy names
        // new stores after it.
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.password_policy", fields, PasswordPolicy.class, null, false, null, null);
    }

    private static StructType tokenPolicyInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // Five required integers, mirroring the five long fields of TokenPolicy.
        fields.put("clock_tolerance", new IntegerType());
        fields.put("token_renewal", new IntegerType());
        fields.put("token_delegation", new IntegerType());
        fields.put("bearer_refresh", new IntegerType());
        fields.put("hok_refresh", new IntegerType());
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.token_policy", fields, TokenPolicy.class, null, false, null, null);
    }

    private static StructType globalPermissionInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // The principal type comes from the authcommon package's definitions and is reached
        // through a TypeReference, so it is looked up only when resolve is called.
        fields.put("principal", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return com.vmware.appliance.vcenter.settings.v1.config.components.authcommon.StructDefinitions.principal;
            }
        }));
        // An optional list of strings: the whole list may be absent, but each element present in
        // it is described as a string.
        fields.put("role_names", new OptionalType(new ListType(new StringType())));
        fields.put("propagate", new BooleanType());
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.global_permission", fields, GlobalPermission.class, null, false, null, null);
    }

    private static StructType privilegesInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // The three strings are optional while is_on_parent is a required boolean, matching the
        // primitive boolean field in Privileges.
        fields.put("id", new OptionalType(new StringType()));
        fields.put("description", new OptionalType(new StringType()));
        fields.put("group", new OptionalType(new StringType()));
        fields.put("is_on_parent", new BooleanType());
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.privileges", fields, Privileges.class, null, false, null, null);
    }

    private static StructType rolesInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // Every field of a role is optional, including the privilege id list.
        fields.put("name", new OptionalType(new StringType()));
        fields.put("description", new OptionalType(new StringType()));
        fields.put("privilege_ids", new OptionalType(new ListType(new StringType())));
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.roles", fields, Roles.class, null, false, null, null);
    }

    private static StructType authenticationManagementInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // Each nested policy is optional and resolved lazily. resolve reads the static field at
        // lookup time, after class initialisation has set it.
        fields.put("lockout_policy", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.lockoutPolicy;
            }
        }));
        fields.put("password_policy", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.passwordPolicy;
            }
        }));
        fields.put("token_policy", new OptionalType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.tokenPolicy;
            }
        }));
        // Lists of nested structures combine OptionalType, ListType and a TypeReference: the list
        // may be absent, and each element is described by the referenced struct type.
        fields.put("global_permissions", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.globalPermission;
            }
        })));
        fields.put("privileges", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.privileges;
            }
        })));
        fields.put("roles", new OptionalType(new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return StructDefinitions.roles;
            }
        })));
        // The Java class passed here is the one that carries this structure's fields, so the type
        // name and class must stay paired.
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.authentication_management", fields, AuthenticationManagement.class, null, false, null, null);
    }
}

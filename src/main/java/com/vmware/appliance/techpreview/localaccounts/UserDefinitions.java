/*
 * Builds the vAPI binding metadata for a local-user service once, when the class loads. It defines
 * three record struct types. For each of five operations it also defines an input struct, an
 * output type and an OperationDef that holds the operation name, a URL path template and an HTTP
 * method. Static fields initialize in textual order, so the record types exist before the
 * operation inputs are built, and the operation list at the bottom collects definitions that are
 * already assigned. Inputs and outputs reach the record types through TypeReference objects, whose
 * resolve() reads the static field at call time, so it should only be called after class
 * initialization has finished.
 */
package com.vmware.appliance.techpreview.localaccounts;

import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.SecretType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.StructType.FieldNameDetails;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.OperationDef;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserDefinitions {

    /**
     * These three record types must stay above every field whose initializer reads them. Fields
     * further down read them only through TypeReference.resolve(), and a resolve() that ran before
     * this assignment would return null.
     */
    public static final StructType userConfigGet = userConfigGetInit();
    public static final StructType userConfig = userConfigInit();
    public static final StructType newUserConfig = newUserConfigInit();
    // Input structure of the delete operation
    public static final StructType __deleteInput = __deleteInputInit();
    // Output type of the delete operation
    public static final Type __deleteOutput = new VoidType();
    // Method definition for the delete operation
    public static final OperationDef __deleteDef = __deleteDefInit();
    // Input structure of the add operation
    public static final StructType __addInput = __addInputInit();
    // Output type of the add operation
    public static final Type __addOutput = new VoidType();
    // Method definition for the add operation
    public static final OperationDef __addDef = __addDefInit();
    // Input structure of the set operation
    public static final StructType __setInput = __setInputInit();
    // Output type of the set operation
    public static final Type __setOutput = new VoidType();
    // Method definition for the set operation
    public static final OperationDef __setDef = __setDefInit();
    // Input structure of the list operation
    public static final StructType __listInput = __listInputInit();
    // Output type of the list operation
    public static final Type __listOutput = new ListType(
    new TypeReference<StructType>() {

        // The element type is resolved lazily to userConfigGet, so each listed entry has the read
        // shape, including passwordstatus.
        @Override
        public StructType resolve() {
            return userConfigGet;
        }
    });
    // Method definition for the list operation
    public static final OperationDef __listDef = __listDefInit();
    // Input structure of the get operation
    public static final StructType __getInput = __getInputInit();
    // Output type of the get operation
    public static final Type __getOutput = new TypeReference<StructType>() {

                // Unlike the list output, this reference is not wrapped in a ListType, so get
                // yields one userConfigGet record.
                @Override
                public StructType resolve() {
                    return userConfigGet;
                }

     };
    // Method definition for the get operation
    public static final OperationDef __getDef = __getDefInit();

    /**
     * Defines the read shape with six required fields in this order: username, role, fullname,
     * status, passwordstatus, email. The LinkedHashMap keeps insertion order for the field layout.
     * fieldInfoMap is a plain HashMap because it is only looked up by canonical name.
     */
    private static StructType userConfigGetInit() {
        FieldNameDetails canonicalInfo = null;
        List<ConstraintValidator> constraints = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, FieldNameDetails> fieldInfoMap = new HashMap<String, FieldNameDetails>();

        fields.put("username", new StringType());
        // The wire name, canonical name, getter and setter names given here must match the
        // accessors on UserTypes.UserConfigGet. canonicalInfo is reused for each field, but each
        // instance is stored under its own key first, so no entry replaces another.
        canonicalInfo = new FieldNameDetails("username", "username", "getUsername", "setUsername");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        // Pairs the dotted interface id of the enum with the Java enum class UserTypes.UserRole.
        // The same id and class reappear in the other two record types, so changing one place
        // alone would leave the types disagreeing.
        fields.put("role", new EnumType("com.vmware.appliance.techpreview.localaccounts.user.user_role",UserTypes.UserRole.class));
        canonicalInfo = new FieldNameDetails("role", "role", "getRole", "setRole");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        fields.put("fullname", new StringType());
        canonicalInfo = new FieldNameDetails("fullname", "fullname", "getFullname", "setFullname");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        fields.put("status", new EnumType("com.vmware.appliance.techpreview.localaccounts.user.user_account_status",UserTypes.UserAccountStatus.class));
        canonicalInfo = new FieldNameDetails("status", "status", "getStatus", "setStatus");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        fields.put("passwordstatus", new EnumType("com.vmware.appliance.techpreview.localaccounts.user.user_password_status",UserTypes.UserPasswordStatus.class));
        canonicalInfo = new FieldNameDetails("passwordstatus", "passwordstatus", "getPasswordstatus", "setPasswordstatus");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        fields.put("email", new StringType());
        canonicalInfo = new FieldNameDetails("email", "email", "getEmail", "setEmail");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        // No constraint validators are attached because constraints is null. The first string is
        // the struct's id and the class argument is the Java type bound to it.
        return new StructType(
                    "com.vmware.appliance.techpreview.localaccounts.user.user_config_get", fields, UserTypes.UserConfigGet.class,
                    constraints, false, null, fieldInfoMap, null, null);
     }

    /**
     * Has the same fields as the read shape minus passwordstatus, giving five required fields.
     * This is the payload the set operation takes, so a set request carries status but has no
     * password field.
     */
    private static StructType userConfigInit() {
        FieldNameDetails canonicalInfo = null;
        List<ConstraintValidator> constraints = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, FieldNameDetails> fieldInfoMap = new HashMap<String, FieldNameDetails>();

        fields.put("username", new StringType());
        canonicalInfo = new FieldNameDetails("username", "username", "getUsername", "setUsername");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        fields.put("role", new EnumType("com.vmware.appliance.techpreview.localaccounts.user.user_role",UserTypes.UserRole.class));
        canonicalInfo = new FieldNameDetails("role", "role", "getRole", "setRole");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        fields.put("fullname", new StringType());
        canonicalInfo = new FieldNameDetails("fullname", "fullname", "getFullname", "setFullname");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        fields.put("status", new EnumType("com.vmware.appliance.techpreview.localaccounts.user.user_account_status",UserTypes.UserAccountStatus.class));
        canonicalInfo = new FieldNameDetails("status", "status", "getStatus", "setStatus");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        fields.put("email", new StringType());
        canonicalInfo = new FieldNameDetails("email", "email", "getEmail", "setEmail");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        return new StructType(
                    "com.vmware.appliance.techpreview.localaccounts.user.user_config", fields, UserTypes.UserConfig.class,
                    constraints, false, null, fieldInfoMap, null, null);
     }

    /**
     * Defines the payload for add. Only username and password are required. Role, fullname and
     * email are wrapped in OptionalType so they may be left out, and there is no status field.
     */
    private static StructType newUserConfigInit() {
        FieldNameDetails canonicalInfo = null;
        List<ConstraintValidator> constraints = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, FieldNameDetails> fieldInfoMap = new HashMap<String, FieldNameDetails>();

        fields.put("username", new StringType());
        canonicalInfo = new FieldNameDetails("username", "username", "getUsername", "setUsername");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        // Role is optional only here. In userConfig and userConfigGet the same enum is required.
        fields.put("role", new OptionalType(new EnumType("com.vmware.appliance.techpreview.localaccounts.user.user_role",UserTypes.UserRole.class)));
        canonicalInfo = new FieldNameDetails("role", "role", "getRole", "setRole");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        // The password is declared as a SecretType rather than a StringType. It appears in no
        // other record type, so neither get nor list returns it.
        fields.put("password", new SecretType());
        canonicalInfo = new FieldNameDetails("password", "password", "getPassword", "setPassword");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        fields.put("fullname", new OptionalType(new StringType()));
        canonicalInfo = new FieldNameDetails("fullname", "fullname", "getFullname", "setFullname");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        fields.put("email", new OptionalType(new StringType()));
        canonicalInfo = new FieldNameDetails("email", "email", "getEmail", "setEmail");
        fieldInfoMap.put(canonicalInfo.getCanonicalName(), canonicalInfo);

        return new StructType(
                    "com.vmware.appliance.techpreview.localaccounts.user.new_user_config", fields, UserTypes.NewUserConfig.class,
                    constraints, false, null, fieldInfoMap, null, null);
     }

    /**
     * The delete input has a single required string, username. Its key must stay equal to the
     * field name registered as a path variable in __deleteDefInit. A HashMap suffices because the
     * field order of operation inputs is not needed.
     */
    private static StructType __deleteInputInit() {
        List<ConstraintValidator> constraints = null;

        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("username", new StringType());
        return new StructType(
                   "operation-input", fields, StructValue.class, constraints, false,
                   null, null, null, null);
    }

    private static OperationDef __deleteDefInit() {
        OperationDef opDef = new OperationDef(
                    "delete", "/appliance/techpreview/local-accounts/user/{username}", "DELETE", null, null);

        // Both arguments are "username", matching the input field key and the {username} segment
        // of the path template. Renaming one without the others would leave them unmatched.
        opDef.registerPathVariable("username", "username");
        return opDef;
    }

    private static StructType __addInputInit() {
        List<ConstraintValidator> constraints = null;

        Map<String, Type> fields = new HashMap<String, Type>();
        // The reference reads newUserConfig only when resolved. By the time this method runs, that
        // field is already assigned because it is declared above __addInput.
        fields.put("config",  new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return newUserConfig;
            }
        } );
        return new StructType(
                   "operation-input", fields, StructValue.class, constraints, false,
                   null, null, null, null);
    }

    /**
     * Registers no path variable because the add input holds only the config struct and has no
     * top-level username field.
     */
    private static OperationDef __addDefInit() {
        OperationDef opDef = new OperationDef(
                    "add", "/appliance/techpreview/local-accounts/user", "POST", null, null);
        return opDef;
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> constraints = null;

        Map<String, Type> fields = new HashMap<String, Type>();
        // Resolves to userConfig, not newUserConfig, so set requires every field of that shape,
        // including status, and takes no password.
        fields.put("config",  new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return userConfig;
            }
        } );
        return new StructType(
                   "operation-input", fields, StructValue.class, constraints, false,
                   null, null, null, null);
    }

    private static OperationDef __setDefInit() {
        OperationDef opDef = new OperationDef(
                    "set", "/appliance/techpreview/local-accounts/user", "PUT", null, null);
        return opDef;
    }

    /**
     * The field map is empty, so list accepts no arguments. Its result is the ListType of
     * userConfigGet declared above.
     */
    private static StructType __listInputInit() {
        List<ConstraintValidator> constraints = null;

        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType(
                   "operation-input", fields, StructValue.class, constraints, false,
                   null, null, null, null);
    }

    private static OperationDef __listDefInit() {
        OperationDef opDef = new OperationDef(
                    "list", "/appliance/techpreview/local-accounts/user", "GET", null, null);
        return opDef;
    }

    /**
     * Has the same shape as the delete input: one required username string that feeds the
     * {username} path variable registered in __getDefInit.
     */
    private static StructType __getInputInit() {
        List<ConstraintValidator> constraints = null;

        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("username", new StringType());
        return new StructType(
                   "operation-input", fields, StructValue.class, constraints, false,
                   null, null, null, null);
    }

    /**
     * Uses the same path template as delete and differs only in its HTTP method, GET instead of
     * DELETE. List also uses GET but on the collection path without {username}. These five
     * definitions are gathered into __operationDefs in declaration order, which works only because
     * that list is declared after all of them.
     */
    private static OperationDef __getDefInit() {
        OperationDef opDef = new OperationDef(
                    "get", "/appliance/techpreview/local-accounts/user/{username}", "GET", null, null);

        opDef.registerPathVariable("username", "username");
        return opDef;
    }

    /*
     * List of operation definitions
     */
    public static final List<OperationDef> __operationDefs =
        Arrays.asList(
                __deleteDef, 
                __addDef, 
                __setDef, 
                __listDef, 
                __getDef
                );
}

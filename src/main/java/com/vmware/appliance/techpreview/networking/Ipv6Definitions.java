/*
 * Builds vAPI binding descriptors for IPv6 interface settings at class load: four struct types,
 * plus the input struct, output type and HTTP binding of three operations, set, list and get. Each
 * public static final field is filled by a private static init method or an inline initializer, in
 * textual order. The struct init methods pair an ordered wire-name-to-type map with a map of
 * accessor names, so values convert to and from the Ipv6Types classes. Lists of nested structs
 * name their element type through a TypeReference, whose resolve method reads the target field
 * only when called. __operationDefs gathers the three operation definitions last.
 */
package com.vmware.appliance.techpreview.networking;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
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

public class Ipv6Definitions {





    /**
     * Read-only address: address string, integer prefix, and origin and status enums bound to
     * Ipv6Types enum classes.
     */
    public static final StructType IPv6AddressReadOnly = IPv6AddressReadOnlyInit();
    /**
     * fieldDetails is reused for each field, and every field follows the same two steps: add the
     * wire name and type to fields, then register its name details under the canonical name.
     * requiredPrimaryFieldValidators stays null, so no validators are passed.
     */
    private static StructType IPv6AddressReadOnlyInit() {
        StructType.FieldNameDetails fieldDetails = null;
        List<ConstraintValidator> requiredPrimaryFieldValidators = null;
        // LinkedHashMap keeps the declared field order (address, prefix, origin, status);
        // fieldNameMap is a plain HashMap because it is only read by name.
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameMap = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("address",
                   new StringType());
        // The first argument is the wire name used as the key in fields and, via getCanonicalName,
        // in fieldNameMap; the rest are the Java name and accessors, identical here, but
        // interface_name maps to interfaceName, getInterfaceName and setInterfaceName.
        fieldDetails = new StructType.FieldNameDetails(
                "address", "address", "getAddress", "setAddress");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        fields.put("prefix",
                   new IntegerType());
        fieldDetails = new StructType.FieldNameDetails(
                "prefix", "prefix", "getPrefix", "setPrefix");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        // The EnumType carries both the canonical enum id and the Java enum class, so a wire value
        // is matched to a constant of Ipv6Types.IPv6AddressOrigin.
        fields.put("origin",
                   new EnumType(
                             "com.vmware.appliance.techpreview.networking.ipv6.I_pv6_address_origin",
                             Ipv6Types.IPv6AddressOrigin.class));
        fieldDetails = new StructType.FieldNameDetails(
                "origin", "origin", "getOrigin", "setOrigin");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        fields.put("status",
                   new EnumType(
                             "com.vmware.appliance.techpreview.networking.ipv6.I_pv6_address_status",
                             Ipv6Types.IPv6AddressStatus.class));
        fieldDetails = new StructType.FieldNameDetails(
                "status", "status", "getStatus", "setStatus");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        // The canonical struct name and Ipv6Types.IPv6AddressReadOnly.class link wire data to the
        // Java class; fieldNameMap supplies the accessor names for each field.
        return new StructType(
            "com.vmware.appliance.techpreview.networking.ipv6.I_pv6_address_read_only",
             fields,
             Ipv6Types.IPv6AddressReadOnly.class,
             requiredPrimaryFieldValidators,
             false,
             null,
             fieldNameMap,
             null,
             null);
    }






    /**
     * Read-only interface configuration: interface name, dhcp and autoconf flags, a list of
     * read-only addresses, the default gateway and an updateable flag, which the writable
     * IPv6Config lacks.
     */
    public static final StructType IPv6ConfigReadOnly = IPv6ConfigReadOnlyInit();
    private static StructType IPv6ConfigReadOnlyInit() {
        StructType.FieldNameDetails fieldDetails = null;
        List<ConstraintValidator> requiredPrimaryFieldValidators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameMap = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("interface_name",
                   new StringType());
        fieldDetails = new StructType.FieldNameDetails(
                "interface_name", "interfaceName", "getInterfaceName", "setInterfaceName");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        fields.put("dhcp",
                   new BooleanType());
        fieldDetails = new StructType.FieldNameDetails(
                "dhcp", "dhcp", "getDhcp", "setDhcp");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        fields.put("autoconf",
                   new BooleanType());
        fieldDetails = new StructType.FieldNameDetails(
                "autoconf", "autoconf", "getAutoconf", "setAutoconf");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        // resolve reads IPv6AddressReadOnly only when called, so the element type need not exist
        // while this list type is being built; that field is declared above and is already set by
        // then.
        fields.put("addresses",
                   new ListType(new TypeReference<StructType>() {
                        @Override public StructType resolve() {
                            return IPv6AddressReadOnly;
                        }
                    }
                   ));
        fieldDetails = new StructType.FieldNameDetails(
                "addresses", "addresses", "getAddresses", "setAddresses");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        fields.put("default_gateway",
                   new StringType());
        fieldDetails = new StructType.FieldNameDetails(
                "default_gateway", "defaultGateway", "getDefaultGateway", "setDefaultGateway");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        fields.put("updateable",
                   new BooleanType());
        fieldDetails = new StructType.FieldNameDetails(
                "updateable", "updateable", "getUpdateable", "setUpdateable");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        return new StructType(
            "com.vmware.appliance.techpreview.networking.ipv6.I_pv6_config_read_only",
             fields,
             Ipv6Types.IPv6ConfigReadOnly.class,
             requiredPrimaryFieldValidators,
             false,
             null,
             fieldNameMap,
             null,
             null);
    }






    /**
     * Writable address, holding only address and prefix; origin and status appear only in the
     * read-only form.
     */
    public static final StructType IPv6Address = IPv6AddressInit();
    private static StructType IPv6AddressInit() {
        StructType.FieldNameDetails fieldDetails = null;
        List<ConstraintValidator> requiredPrimaryFieldValidators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameMap = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("address",
                   new StringType());
        fieldDetails = new StructType.FieldNameDetails(
                "address", "address", "getAddress", "setAddress");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        fields.put("prefix",
                   new IntegerType());
        fieldDetails = new StructType.FieldNameDetails(
                "prefix", "prefix", "getPrefix", "setPrefix");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        return new StructType(
            "com.vmware.appliance.techpreview.networking.ipv6.I_pv6_address",
             fields,
             Ipv6Types.IPv6Address.class,
             requiredPrimaryFieldValidators,
             false,
             null,
             fieldNameMap,
             null,
             null);
    }






    /**
     * Writable interface configuration, the element type of the set input; it mirrors
     * IPv6ConfigReadOnly without updateable, and its addresses are IPv6Address.
     */
    public static final StructType IPv6Config = IPv6ConfigInit();
    private static StructType IPv6ConfigInit() {
        StructType.FieldNameDetails fieldDetails = null;
        List<ConstraintValidator> requiredPrimaryFieldValidators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameMap = new HashMap<String, StructType.FieldNameDetails>();
        fields.put("interface_name",
                   new StringType());
        fieldDetails = new StructType.FieldNameDetails(
                "interface_name", "interfaceName", "getInterfaceName", "setInterfaceName");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        fields.put("dhcp",
                   new BooleanType());
        fieldDetails = new StructType.FieldNameDetails(
                "dhcp", "dhcp", "getDhcp", "setDhcp");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        fields.put("autoconf",
                   new BooleanType());
        fieldDetails = new StructType.FieldNameDetails(
                "autoconf", "autoconf", "getAutoconf", "setAutoconf");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        fields.put("addresses",
                   new ListType(new TypeReference<StructType>() {
                        // Resolves to IPv6Address, declared above, so the read-only address struct
                        // never appears in writable input.
                        @Override public StructType resolve() {
                            return IPv6Address;
                        }
                    }
                   ));
        fieldDetails = new StructType.FieldNameDetails(
                "addresses", "addresses", "getAddresses", "setAddresses");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        fields.put("default_gateway",
                   new StringType());
        fieldDetails = new StructType.FieldNameDetails(
                "default_gateway", "defaultGateway", "getDefaultGateway", "setDefaultGateway");
        fieldNameMap.put(fieldDetails.getCanonicalName(), fieldDetails);
        return new StructType(
            "com.vmware.appliance.techpreview.networking.ipv6.I_pv6_config",
             fields,
             Ipv6Types.IPv6Config.class,
             requiredPrimaryFieldValidators,
             false,
             null,
             fieldNameMap,
             null,
             null);
    }




    /**
     * Input of set: one field, config, a list of IPv6Config. Operation inputs share the name
     * "operation-input", bind to the generic StructValue and pass no field name map.
     */
    public static final StructType __setInput = __setInputInit();
    private static StructType __setInputInit() {
        List<ConstraintValidator> requiredPrimaryFieldValidators = null;
        // A plain HashMap is used here; unlike the named structs, field order is not kept.
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("config",
                   new ListType(new TypeReference<StructType>() {
                        @Override public StructType resolve() {
                            return IPv6Config;
                        }
                    }
                   ));
        return new StructType(
            "operation-input",
             fields,
             StructValue.class,
             requiredPrimaryFieldValidators,
             false,
             null,
             null,
             null,
             null
             );
    }

    /**
     * set returns no value.
     */
    public static final Type __setOutput = new VoidType();
    
    /**
     * set is bound to HTTP PUT on the base ipv6 path.
     */
    public static final OperationDef __setDef = __setDefInit();
    private static OperationDef __setDefInit() {
        OperationDef operationDef = new OperationDef(
            "set",
            "/appliance/techpreview/networking/ipv6",
            "PUT",
            null,
            null);
        return operationDef;
    }

    /**
     * Input of list: an empty field map, so list takes no parameters.
     */
    public static final StructType __listInput = __listInputInit();
    private static StructType __listInputInit() {
        List<ConstraintValidator> requiredPrimaryFieldValidators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType(
            "operation-input",
             fields,
             StructValue.class,
             requiredPrimaryFieldValidators,
             false,
             null,
             null,
             null,
             null
             );
    }

    /**
     * list returns a list of IPv6ConfigReadOnly, resolved lazily like the struct fields above.
     */
    public static final Type __listOutput = new ListType(new TypeReference<StructType>() {
         @Override public StructType resolve() {
             return IPv6ConfigReadOnly;
         }
    });
    
    /**
     * list is bound to HTTP GET on the same base path that set uses with PUT.
     */
    public static final OperationDef __listDef = __listDefInit();
    private static OperationDef __listDefInit() {
        OperationDef operationDef = new OperationDef(
            "list",
            "/appliance/techpreview/networking/ipv6",
            "GET",
            null,
            null);
        return operationDef;
    }

    /**
     * Input of get: one field, interfaces, a list of interface-name strings.
     */
    public static final StructType __getInput = __getInputInit();
    private static StructType __getInputInit() {
        List<ConstraintValidator> requiredPrimaryFieldValidators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        fields.put("interfaces",
                   new ListType(new StringType()));
        return new StructType(
            "operation-input",
             fields,
             StructValue.class,
             requiredPrimaryFieldValidators,
             false,
             null,
             null,
             null,
             null
             );
    }

    /**
     * get returns the same element type as list, IPv6ConfigReadOnly.
     */
    public static final Type __getOutput = new ListType(new TypeReference<StructType>() {
         @Override public StructType resolve() {
             return IPv6ConfigReadOnly;
         }
    });
    
    /**
     * get is bound to POST on a /get sub-path, so it does not clash with list's GET on the base
     * path.
     */
    public static final OperationDef __getDef = __getDefInit();
    private static OperationDef __getDefInit() {
        OperationDef operationDef = new OperationDef(
            "get",
            "/appliance/techpreview/networking/ipv6/get",
            "POST",
            null,
            null);
        return operationDef;
    }

    /**
     * Must stay below the three definitions: static fields initialize in textual order, so placing
     * this line above any of them would put a null in the list. Arrays.asList returns a fixed-size
     * list, and adding or removing entries throws UnsupportedOperationException.
     */
    public static final List<OperationDef> __operationDefs = Arrays.asList(__setDef,
    __listDef,
    __getDef
    );
}

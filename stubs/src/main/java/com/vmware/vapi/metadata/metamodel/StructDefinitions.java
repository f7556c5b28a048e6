// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.MapType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.TypeReference;

import java.util.LinkedHashMap;
import java.util.Map;

/** The types that the metamodel client stubs read the services' answers with. */
public class StructDefinitions {
    public static final StructType elementValue = struct("element_value", ElementValue.class,
            "type", new EnumType("com.vmware.vapi.metadata.metamodel.element_value.type", ElementValue.Type.class),
            "string_value", new OptionalType(new StringType()),
            "long_value", new OptionalType(new IntegerType()),
            "list_value", new OptionalType(new ListType(new StringType())));
    public static final StructType elementMap = struct("element_map", ElementMap.class,
            "elements", new MapType(new StringType(), elementValue));
    public static final StructType userDefinedType = struct("user_defined_type", UserDefinedType.class,
            "resource_type", new StringType(), "resource_id", new StringType());
    public static final StructType type = struct("type", Type.class,
            "category", new EnumType("com.vmware.vapi.metadata.metamodel.type.category", Type.Category.class),
            "builtin_type", new OptionalType(new EnumType("com.vmware.vapi.metadata.metamodel.type.builtin_type",
                    Type.BuiltinType.class)),
            "generic_instantiation", new OptionalType(new TypeReference<StructType>() {
                public StructType resolve() {
                    return genericInstantiation;
                }
            }),
            "user_defined_type", new OptionalType(userDefinedType));
    public static final StructType genericInstantiation = struct("generic_instantiation", GenericInstantiation.class,
            "generic_type", new EnumType("com.vmware.vapi.metadata.metamodel.generic_instantiation.generic_type",
                    GenericInstantiation.GenericType.class),
            "element_type", new OptionalType(type),
            "map_key_type", new OptionalType(type),
            "map_value_type", new OptionalType(type));
    public static final StructType fieldInfo = struct("field_info", FieldInfo.class,
            "name", new StringType(), "type", type, "metadata", new MapType(new StringType(), elementMap));
    public static final StructType structureInfo = struct("structure_info", StructureInfo.class,
            "name", new StringType(), "fields", new ListType(fieldInfo),
            "metadata", new MapType(new StringType(), elementMap));
    public static final StructType enumerationValueInfo = struct("enumeration_value_info",
            EnumerationValueInfo.class, "value", new StringType());
    public static final StructType enumerationInfo = struct("enumeration_info", EnumerationInfo.class,
            "values", new ListType(enumerationValueInfo));

    private static StructType struct(String name, Class<?> cls, Object... fieldsAndTypes) {
        Map<String, com.vmware.vapi.bindings.type.Type> fields = new LinkedHashMap<String, com.vmware.vapi.bindings.type.Type>();
        for (int i = 0; i < fieldsAndTypes.length; i += 2) {
            fields.put((String) fieldsAndTypes[i], (com.vmware.vapi.bindings.type.Type) fieldsAndTypes[i + 1]);
        }
        return new StructType("com.vmware.vapi.metadata.metamodel." + name, fields, cls, null, false, null, null);
    }
}

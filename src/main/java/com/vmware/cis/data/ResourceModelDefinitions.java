/*
 * Declares the runtime type descriptions for the resource model query: predicate, filter, sort
 * criterion, the query spec built from them, and the result set of resource items. Static fields
 * initialize in textual order, so each constant can use only those declared above it. struct pairs
 * field names with types and gives every name except the operation input the service's package
 * prefix. __queryInput and __queryOutput are the shapes that ResourceModelSyncApiInterface
 * registers for the query operation.
 */
package com.vmware.cis.data;

import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OpaqueType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.data.StructValue;

import java.util.LinkedHashMap;
import java.util.Map;

/** The types of the resource model service and of its query operation. */
public class ResourceModelDefinitions {
    /**
     * Comparable values are opaque, so a predicate can carry a value of any data type.
     */
    public static final StructType propertyPredicate = struct("property_predicate",
            ResourceModelTypes.PropertyPredicate.class,
            "property", new StringType(),
            "operator", new EnumType("com.vmware.cis.data.resource_model.property_predicate.comparison_operator",
                    ResourceModelTypes.PropertyPredicate.ComparisonOperator.class),
            "comparable_value", new OptionalType(new OpaqueType()),
            "comparable_list", new OptionalType(new ListType(new OpaqueType())));
    /**
     * Declared after propertyPredicate, which its criteria list refers to.
     */
    public static final StructType filter = struct("filter", ResourceModelTypes.Filter.class,
            "criteria", new ListType(propertyPredicate),
            "operator", new OptionalType(new EnumType("com.vmware.cis.data.resource_model.filter.logical_operator",
                    ResourceModelTypes.Filter.LogicalOperator.class)));
    public static final StructType sortCriterion = struct("sort_criterion", ResourceModelTypes.SortCriterion.class,
            "property", new StringType(),
            "sort_direction", new OptionalType(new EnumType(
                    "com.vmware.cis.data.resource_model.sort_criterion.sort_direction",
                    ResourceModelTypes.SortCriterion.SortDirection.class)));
    public static final StructType querySpec = struct("query_spec", ResourceModelTypes.QuerySpec.class,
            "properties", new ListType(new StringType()),
            "resource_models", new ListType(new StringType()),
            "filter", new OptionalType(filter),
            "sort_criteria", new OptionalType(new ListType(sortCriterion)),
            "limit", new OptionalType(new IntegerType()),
            "cursor", new OptionalType(new OpaqueType()));
    public static final StructType resourceItem = struct("resource_item", ResourceModelTypes.ResourceItem.class,
            "property_values", new ListType(new OpaqueType()));
    public static final StructType resultSet = struct("result_set", ResourceModelTypes.ResultSet.class,
            "properties", new ListType(new StringType()),
            "items", new ListType(resourceItem),
            "cursor", new OpaqueType());

    /**
     * Holds the query spec as its single field, spec, and binds to plain StructValue rather than a
     * structure class; doInvoke reads that field by name.
     */
    public static final StructType __queryInput = struct("operation-input", StructValue.class, "spec", querySpec);
    public static final Type __queryOutput = resultSet;

    private static StructType struct(String name, Class<?> bindingClass, Object... fieldsAndTypes) {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // Arguments come as name, type pairs. An odd count makes fieldsAndTypes[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a swapped pair fails the casts.
        for (int i = 0; i < fieldsAndTypes.length; i += 2) {
            fields.put((String) fieldsAndTypes[i], (Type) fieldsAndTypes[i + 1]);
        }
        // For example, filter becomes com.vmware.cis.data.resource_model.filter, while
        // operation-input is kept as given.
        String full = name.equals("operation-input") ? name : "com.vmware.cis.data.resource_model." + name;
        return new StructType(full, fields, bindingClass, null, false, null, null);
    }
}

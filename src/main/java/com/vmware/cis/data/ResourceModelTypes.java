/*
 * Defines the Java forms of the resource model structures and the shared base that turns them into
 * data values. Each concrete class holds plain fields with getters and setters and names its type
 * in ResourceModelDefinitions. StructBase builds the StructValue by walking that type's fields and
 * calling each matching getter by reflection, so validation, type-name checks and toString all
 * depend on the getter names. The enumeration classes accept any name and map names they do not
 * know to _UNKNOWN.
 */
package com.vmware.cis.data;

import com.vmware.vapi.bindings.ApiEnumeration;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The structures of the resource model service: a query of properties of resource models, and its
 * result set.
 */
public interface ResourceModelTypes {
    /**
    * The canonical identifier for the com.vmware.cis.data.resource_model service.
    */
    public static final String _VAPI_SERVICE_ID = "com.vmware.cis.data.resource_model";

    /**
     * What to query: properties of resource models, an optional filter and sort order, an optional
     * limit and the cursor of a previous result set to continue after.
     */
    public static final class QuerySpec extends StructBase {
        private static final long serialVersionUID = 1L;
        private List<String> properties;
        private List<String> resourceModels;
        private Filter filter;
        private List<SortCriterion> sortCriteria;
        /**
         * Null leaves the optional limit unset.
         */
        private Long limit;
        private DataValue cursor;

        /**
         * Getter names must follow the setter names the type derives for each field, because
         * StructBase finds getters by reflection; renaming one makes _getDataValue throw.
         */
        public List<String> getProperties() { return properties; }
        public void setProperties(List<String> properties) { this.properties = properties; }
        public List<String> getResourceModels() { return resourceModels; }
        public void setResourceModels(List<String> resourceModels) { this.resourceModels = resourceModels; }
        public Filter getFilter() { return filter; }
        public void setFilter(Filter filter) { this.filter = filter; }
        public List<SortCriterion> getSortCriteria() { return sortCriteria; }
        public void setSortCriteria(List<SortCriterion> sortCriteria) { this.sortCriteria = sortCriteria; }
        public Long getLimit() { return limit; }
        public void setLimit(Long limit) { this.limit = limit; }
        public DataValue getCursor() { return cursor; }
        public void setCursor(DataValue cursor) { this.cursor = cursor; }

        /**
         * Links this class to its type description, whose field list decides which getters
         * _getDataValue calls.
         */
        public StructType _getType() { return ResourceModelDefinitions.querySpec; }
    }

    /** Property predicates joined by a logical operator (AND when unset). */
    public static final class Filter extends StructBase {
        private static final long serialVersionUID = 1L;
        private List<PropertyPredicate> criteria;
        private LogicalOperator operator;

        public List<PropertyPredicate> getCriteria() { return criteria; }
        public void setCriteria(List<PropertyPredicate> criteria) { this.criteria = criteria; }
        public LogicalOperator getOperator() { return operator; }
        public void setOperator(LogicalOperator operator) { this.operator = operator; }

        public StructType _getType() { return ResourceModelDefinitions.filter; }

        public static final class LogicalOperator extends ApiEnumeration<LogicalOperator> {
            private static final long serialVersionUID = 1L;

            /**
             * _UNKNOWN is returned by getEnumValue for any name other than AND and OR.
             */
            public static enum Values { AND, OR, _UNKNOWN, }

            private LogicalOperator(String name) { super(name); }

            /**
             * Any name is accepted and every call makes a new instance, so == between two results
             * of valueOf is false even for the same name.
             */
            public static LogicalOperator valueOf(String name) {
                return new LogicalOperator(name);
            }

            public Values getEnumValue() {
                try {
                    // Enum.valueOf matches exactly, so "OR" gives OR, while "or" throws and
                    // becomes _UNKNOWN.
                    return Values.valueOf(name());
                } catch (IllegalArgumentException ex) {
                    return Values._UNKNOWN;
                }
            }
        }
    }

    /** A comparison of a property with comparable_value, or with comparable_list for IN. */
    public static final class PropertyPredicate extends StructBase {
        private static final long serialVersionUID = 1L;
        private String property;
        private ComparisonOperator operator;
        private DataValue comparableValue;
        private List<DataValue> comparableList;

        public String getProperty() { return property; }
        public void setProperty(String property) { this.property = property; }
        public ComparisonOperator getOperator() { return operator; }
        public void setOperator(ComparisonOperator operator) { this.operator = operator; }
        public DataValue getComparableValue() { return comparableValue; }
        public void setComparableValue(DataValue comparableValue) { this.comparableValue = comparableValue; }
        public List<DataValue> getComparableList() { return comparableList; }
        public void setComparableList(List<DataValue> comparableList) { this.comparableList = comparableList; }

        public StructType _getType() { return ResourceModelDefinitions.propertyPredicate; }

        public static final class ComparisonOperator extends ApiEnumeration<ComparisonOperator> {
            private static final long serialVersionUID = 1L;

            /**
             * The constant names are compared with the instance name; an operator name with no
             * constant here yields _UNKNOWN rather than an error.
             */
            public static enum Values { EQUAL, NOT_EQUAL, GREATER, GREATER_OR_EQUAL, LESS, LESS_OR_EQUAL, IN, _UNKNOWN, }

            private ComparisonOperator(String name) { super(name); }

            /**
             * As in LogicalOperator, every call makes a new instance for any name.
             */
            public static ComparisonOperator valueOf(String name) {
                return new ComparisonOperator(name);
            }

            public Values getEnumValue() {
                try {
                    // For example, "IN" gives IN and "CONTAINS" gives _UNKNOWN.
                    return Values.valueOf(name());
                } catch (IllegalArgumentException ex) {
                    return Values._UNKNOWN;
                }
            }
        }
    }

    /** A property to order by, ascending when no direction is given. */
    public static final class SortCriterion extends StructBase {
        private static final long serialVersionUID = 1L;
        private String property;
        private SortDirection sortDirection;

        public String getProperty() { return property; }
        public void setProperty(String property) { this.property = property; }
        public SortDirection getSortDirection() { return sortDirection; }
        public void setSortDirection(SortDirection sortDirection) { this.sortDirection = sortDirection; }

        public StructType _getType() { return ResourceModelDefinitions.sortCriterion; }

        public static final class SortDirection extends ApiEnumeration<SortDirection> {
            private static final long serialVersionUID = 1L;

            public static enum Values { ASCENDING, DESCENDING, _UNKNOWN, }

            private SortDirection(String name) { super(name); }

            /**
             * Any name is accepted and every call makes a new instance.
             */
            public static SortDirection valueOf(String name) {
                return new SortDirection(name);
            }

            public Values getEnumValue() {
                try {
                    // "DESCENDING" gives DESCENDING; any name not listed in Values gives _UNKNOWN.
                    return Values.valueOf(name());
                } catch (IllegalArgumentException ex) {
                    return Values._UNKNOWN;
                }
            }
        }
    }

    /** The selected properties, one item per resource, and the cursor when more items follow. */
    public static final class ResultSet extends StructBase {
        private static final long serialVersionUID = 1L;
        private List<String> properties;
        private List<ResourceItem> items;
        /**
         * Declared as a required opaque field, unlike the optional cursor of QuerySpec.
         */
        private DataValue cursor;

        public List<String> getProperties() { return properties; }
        public void setProperties(List<String> properties) { this.properties = properties; }
        public List<ResourceItem> getItems() { return items; }
        public void setItems(List<ResourceItem> items) { this.items = items; }
        public DataValue getCursor() { return cursor; }
        public void setCursor(DataValue cursor) { this.cursor = cursor; }

        public StructType _getType() { return ResourceModelDefinitions.resultSet; }
    }

    /** The values of one resource in the order of the result set's properties. */
    public static final class ResourceItem extends StructBase {
        private static final long serialVersionUID = 1L;
        private List<DataValue> propertyValues;

        public List<DataValue> getPropertyValues() { return propertyValues; }
        public void setPropertyValues(List<DataValue> propertyValues) { this.propertyValues = propertyValues; }

        public StructType _getType() { return ResourceModelDefinitions.resourceItem; }
    }

    /** What the structures share: their data value is made from their getters by their type. */
    abstract static class StructBase implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        public void _validate() {
            // Validates a data value rebuilt from the getters, so it checks the current field
            // values.
            _getType().validate(_getDataValue());
        }

        /**
         * Builds a new StructValue on every call and caches nothing, so setter changes show up in
         * the next result.
         */
        public StructValue _getDataValue() {
            StructType t = _getType();
            StructValue v = new StructValue(t.getName());
            for (String f : t.getFieldNames()) {
                // The getter name comes from the setter name the type records: for example,
                // setSortCriteria gives getSortCriteria. substring(3) drops the first three
                // characters of the setter name.
                String getter = "get" + t.getFieldNameDetails(f).getSetterName().substring(3);
                try {
                    // Each getter result is converted with that field's declared type from the
                    // definitions.
                    v.setField(f, BindingsUtil.toDataValue(getClass().getMethod(getter).invoke(this), t.getField(f)));
                } catch (ReflectiveOperationException e) {
                    // A missing or failing getter becomes a BindingsException naming the getter
                    // and the class; the reflective cause is not attached.
                    throw new BindingsException("No " + getter + " in " + getClass().getName());
                }
            }
            return v;
        }

        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(_getDataValue(), clazz);
        }

        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return BindingsUtil.convertTo(this, clazz);
        }

        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // These structures have a fixed set of fields, so adding a dynamic field always fails.
            throw new BindingsException("No dynamic fields in " + _getCanonicalName());
        }

        public DataValue _getDynamicField(String fieldName) {
            throw new BindingsException("No dynamic field " + fieldName + " in " + _getCanonicalName());
        }

        /**
         * Always empty, matching _setDynamicField, which refuses every name.
         */
        public Set<String> _getDynamicFieldNames() {
            return Collections.emptySet();
        }

        public String _getCanonicalName() {
            // For example, Filter gives com.vmware.cis.data.resource_model.filter.
            return _getType().getName();
        }

        @Override
        public String toString() {
            // Prints the rebuilt data value, so toString can throw the BindingsException from
            // _getDataValue.
            return _getDataValue().toString();
        }
    }
}

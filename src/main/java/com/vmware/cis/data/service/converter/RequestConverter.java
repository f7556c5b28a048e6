package com.vmware.cis.data.service.converter;

import com.vmware.cis.data.ResourceModelTypes;
import com.vmware.cis.data.api.Filter;
import com.vmware.cis.data.api.LogicalOperator;
import com.vmware.cis.data.api.PropertyPredicate;
import com.vmware.cis.data.api.Query;
import com.vmware.cis.data.api.SortCriterion;
import com.vmware.cis.data.service.exception.InvalidQuerySpecElementException;
import com.vmware.vapi.bindings.DynamicStructure;
import com.vmware.vapi.bindings.DynamicStructureImpl;
import com.vmware.vapi.data.BooleanValue;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.DoubleValue;
import com.vmware.vapi.data.IntegerValue;
import com.vmware.vapi.data.OptionalValue;
import com.vmware.vapi.data.StringValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.std.DynamicID;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Utility to convert the {@link ResourceModelTypes.QuerySpec} and its constituent elements into a
 * {@link Query} usable against the cis-data framework.
 */
public final class RequestConverter {

   /**
    * Create a Query for the cis-data framework based on the given query specification.
    *
    * @param vapiQuery A query specification.
    * @return Non- {@code null} object.
    * @exception IllegalArgumentException if the query specification is {@code null}
    */
   public static Query toCoreQuery(final ResourceModelTypes.QuerySpec vapiQuery) {
      Validate.notNull(vapiQuery);

      // The offset is always 0 because nothing is read from the spec for it, so only limit and
      // cursor carry paging. Every part is converted before build(), so one invalid element
      // rejects the whole query.
      final Query coreQuery = Query.Builder.select(vapiQuery.getProperties())
            .from(vapiQuery.getResourceModels()).where(toCoreFilter(vapiQuery.getFilter()))
            .orderBy(toCoreSortCriteria(vapiQuery.getSortCriteria())).offset(0)
            .limit(toCoreLimit(vapiQuery.getLimit())).withCursor(toCoreCursor(vapiQuery.getCursor()))
            .build();
      return coreQuery;
   }

   /**
    * Create a Filter for the cis-data framework based on the given filter specification.
    *
    * @param vapiFilter A filter specification, typically a constituent of the query specification.
    * @return {@code null}, if the input filter is {@code null}, an object otherwise.
    */
   private static Filter toCoreFilter(final ResourceModelTypes.Filter vapiFilter) {
      Filter coreFilter = null;
      // A null filter gives a null where clause. A non-null filter must have at least one
      // criterion, or toCoreCriteria throws IllegalArgumentException.
      if (vapiFilter != null) {
         coreFilter = new Filter(toCoreCriteria(vapiFilter.getCriteria()),
               toCoreLogicalOperator(vapiFilter.getOperator()));
      }
      return coreFilter;
   }

   /**
    * Create core {@link PropertyPredicate}s for the cis-data framework based on the vAPI PropertyPredicate
    * specifications.
    *
    * @param vapiCriteria List of vAPI PropertyPredicate specifications, typically a nested
    *        attribute of the filter specification.
    * @return Non-empty list of objects.
    * @exception IllegalArgumentException if the given list is {@code null} or empty
    */
   private static List<PropertyPredicate> toCoreCriteria(
         final List<ResourceModelTypes.PropertyPredicate> vapiCriteria) {
      Validate.notEmpty(vapiCriteria);

      final List<PropertyPredicate> coreCriteria = new ArrayList<PropertyPredicate>();
      // Predicates keep their request order, and a null element fails in toCorePropertyPredicate.
      for (com.vmware.cis.data.ResourceModelTypes.PropertyPredicate vapiPropertyPredicate : vapiCriteria) {
         coreCriteria.add(toCorePropertyPredicate(vapiPropertyPredicate));
      }
      return coreCriteria;
   }

   /**
    * Create a {@link PropertyPredicate} for the cis-data framework based on the given vAPI
    * PropertyPredicate specification.
    *
    * @param vapiPropertyPredicate A vAPI PropertyPredicate specification, typically a constituent
    *        of the list of PropertyPredicates specified in the filter specification.
    * @return Non-null object.
    * @exception IllegalArgumentException if the vAPI PropertyPredicate specification is {@code null}
    */
   private static PropertyPredicate toCorePropertyPredicate(
         final ResourceModelTypes.PropertyPredicate vapiPropertyPredicate) {
      Validate.notNull(vapiPropertyPredicate);

      final PropertyPredicate.ComparisonOperator coreComparisonOperator = toCoreComparisonOperator(vapiPropertyPredicate.getOperator());

      // If it is an IN case use the ComparableList field of the PP structure
      // otherwise the ComparableValue is present
      Object coreValue;
      // IN is the only operator that reads comparableList; every other operator reads only
      // comparableValue, and the unused field is ignored. If the field the operator needs is
      // absent, the Validate call in the matching overload throws IllegalArgumentException.
      if (coreComparisonOperator == PropertyPredicate.ComparisonOperator.IN) {
         coreValue = toCoreComparableValue(vapiPropertyPredicate.getComparableList());
      } else {
         coreValue = toCoreComparableValue(vapiPropertyPredicate.getComparableValue());
      }

      final PropertyPredicate propertyPredicate = new PropertyPredicate(
            vapiPropertyPredicate.getProperty(), coreComparisonOperator, coreValue);
      return propertyPredicate;
   }

   /**
    * Convert a ComparableValue to its respective Java representation.
    *
    * @param value A ComparableValue, typically a nested attribute of PropertyPredicate in the filter
    *        criteria or an element of a {@link List} in case of IN comparison operator.
    * @return The converted value.
    * @exception IllegalArgumentException if the ComparableValue is {@code null}
    * @exception InvalidQuerySpecElementException if the ComparableValue is of unsupported type
    */
   private static Object toCoreComparableValue(final DataValue value) {
      Validate.notNull(value);

      // PropertyPredicate.value dataDefinition is a 'UnionNode'
      // Its value can not be a 'VoidValue' or an 'AnyErrorValue'
      switch (value.getType()) {
      case INTEGER:
         return ((IntegerValue)value).getValue();
      case DOUBLE:
         return ((DoubleValue)value).getValue();
      case BOOLEAN:
         return ((BooleanValue)value).getValue();
      case STRING:
         return ((StringValue)value).getValue();
      // Only structures that carry the DynamicID type name are accepted. Any other struct is
      // rejected, and its name is put in the message.
      case STRUCTURE:
         final StructValue    struct       = (StructValue)value;
         final DynamicStructure dstruct = new DynamicStructureImpl ( struct );
         if ( dstruct._hasTypeNameOf ( DynamicID.class ) ) {
            return dstruct._convertTo ( DynamicID.class );
         }
         throw new InvalidQuerySpecElementException("filter.criteria.comparableValue",
               "Unsupported ComparableValue struct: " + struct.getName());
      default:
         throw new InvalidQuerySpecElementException(
               "filter.criteria.comparableValue", "Unsupported ComparableValue type: "
                     + value.getType().name());
      }
   }

   /**
    * Convert a ComparableList to a {@link List} of Java values.
    *
    * @param values A list of ComparableValue specs, typically a nested attribute of PropertyPredicate
    *        in the filter criteria representing the value of the property restricted by the IN
    *        comparison operator.
    * @return Java {@link List} of converted values.
    * @exception IllegalArgumentException if the ComparableList is {@code null} or empty
    * @exception InvalidQuerySpecElementException if the ComparableList is of unsupported type or
    *            it contains a list of heterogeneous values
    */
   private static Object toCoreComparableValue(final List<DataValue> values) {
      // An empty IN list is rejected with IllegalArgumentException rather than being turned into a
      // predicate that matches nothing. The return type is Object because the result becomes the
      // predicate value.
      Validate.notEmpty(values);

      final List<Object> coreValues = new ArrayList<Object>();
      String firstValueType = null;
      for (final DataValue value : values) {
         // Each element goes through the single-value conversion first, so an element of an
         // unsupported type fails there, before the homogeneity check is reached.
         final Object coreValue = toCoreComparableValue(value);
         coreValues.add(coreValue);

         // Homogeneity is judged by the vAPI DataValue type name, not by the converted Java class.
         // For example, [1, 2.5] is rejected as INTEGER then DOUBLE. Two DynamicID structs pass,
         // because both are STRUCTURE.
         final String currentValueType = value.getType().name();
         // enforce homogeneous type list
         if (firstValueType == null) {
            firstValueType = currentValueType;
         } else if (!firstValueType.equals(currentValueType)) {
            throw new InvalidQuerySpecElementException("filter.criteria.comparableList",
                  "Unsupported multiple types in ComparableList: " + firstValueType + ", "
                        + currentValueType);
         }
      }
      return coreValues;
   }

   /**
    * Create a {@link PropertyPredicate.ComparisonOperator} from the given vAPI ComparisonOperator.
    *
    * @param vapiComparisonOperator A supported vAPI ComparisonOperator.
    * @return A {@link PropertyPredicate.ComparisonOperator} from the given vAPI ComparisonOperator.
    * @exception InvalidQuerySpecElementException if the vAPI ComparisonOperator is not supported.
    */
   private static PropertyPredicate.ComparisonOperator toCoreComparisonOperator(
         final com.vmware.cis.data.ResourceModelTypes.PropertyPredicate.ComparisonOperator vapiComparisonOperator) {

      // Maps one to one onto the core operators. Any value not listed is rejected and the error
      // names the filter.criteria.operator path.
      switch (vapiComparisonOperator.getEnumValue()) {
      case EQUAL:
         return PropertyPredicate.ComparisonOperator.EQUAL;
      case NOT_EQUAL:
         return PropertyPredicate.ComparisonOperator.NOT_EQUAL;
      case GREATER:
         return PropertyPredicate.ComparisonOperator.GREATER;
      case GREATER_OR_EQUAL:
         return PropertyPredicate.ComparisonOperator.GREATER_OR_EQUAL;
      case LESS:
         return PropertyPredicate.ComparisonOperator.LESS;
      case LESS_OR_EQUAL:
         return PropertyPredicate.ComparisonOperator.LESS_OR_EQUAL;
      case IN:
         return PropertyPredicate.ComparisonOperator.IN;
      default:
         throw new InvalidQuerySpecElementException(
               "filter.criteria.operator",
               "Unsupported comparison operator: " + vapiComparisonOperator.name());
      }
   }

   /**
    * Create a {@link LogicalOperator} from the given vAPI logical operator specification.
    *
    * @param vapiLogicalOperator A supported vAPI Filter.LogicalOperator.
    * @return A {@link LogicalOperator} from the given vAPI Filter.LogicalOperator.
    * @exception InvalidQuerySpecElementException if the vAPI Filter.LogicalOperator is not
    *            supported.
    */
   private static LogicalOperator toCoreLogicalOperator(
         final com.vmware.cis.data.ResourceModelTypes.Filter.LogicalOperator vapiLogicalOperator) {
      // An omitted logical operator defaults to AND.
      if (vapiLogicalOperator == null) {
         return LogicalOperator.AND;
      }

      switch (vapiLogicalOperator.getEnumValue()) {
      case AND:
         return LogicalOperator.AND;
      case OR:
         return LogicalOperator.OR;
      default:
         throw new InvalidQuerySpecElementException("filter.operator",
               "Unsupported logical operator: " + vapiLogicalOperator.name());
      }
   }

   /**
    * Create a {@link List} of {@link SortCriterion}s from the given vAPI SortCriterion specs.
    *
    * @param vapiSortCriteria A list of vAPI SortCriterion specs, typically as specified in a query.
    *        May be {@code null} or empty.
    * @return A {@link List} of {@link SortCriterion} objects, possibly empty.
    */
   private static List<SortCriterion> toCoreSortCriteria(
         final List<com.vmware.cis.data.ResourceModelTypes.SortCriterion> vapiSortCriteria) {

      List<SortCriterion> coreSortCriteria = new ArrayList<SortCriterion>();
      // Null and empty input both give an empty list. Criteria keep their request order.
      if (vapiSortCriteria != null && !vapiSortCriteria.isEmpty()) {
         for (com.vmware.cis.data.ResourceModelTypes.SortCriterion vapiSortCriterion : vapiSortCriteria) {
            coreSortCriteria.add(toCoreSortCriterion(vapiSortCriterion));
         }
      }
      return coreSortCriteria;
   }

   /**
    * Create a {@link SortCriterion} from the given vAPI SortCriterion.
    *
    * @param vapiSortCriterion A vAPI SortCriterion.
    * @return A {@link SortCriterion} from the given vAPI SortCriterion.
    */
   private static SortCriterion toCoreSortCriterion(
         final com.vmware.cis.data.ResourceModelTypes.SortCriterion vapiSortCriterion) {
      final SortCriterion sortCriterion = new SortCriterion(vapiSortCriterion.getProperty(),
            toCoreSortDirection(vapiSortCriterion.getSortDirection()));

      return sortCriterion;
   }

   /**
    * Create a {@link SortCriterion.SortDirection} from the given vAPI sort direction specification.
    *
    * @param vapiSortDirection A supported vAPI SortCriterion.SortDirection.
    * @return A {@link SortCriterion.SortDirection} from the given vAPI SortCriterion.SortDirection.
    * @exception InvalidQuerySpecElementException if the vAPI SortCriterion.SortDirection is not
    *            supported.
    */
   private static SortCriterion.SortDirection toCoreSortDirection(
         final com.vmware.cis.data.ResourceModelTypes.SortCriterion.SortDirection vapiSortDirection) {
      // An omitted sort direction defaults to ASCENDING.
      if (vapiSortDirection == null) {
         return SortCriterion.SortDirection.ASCENDING;
      }

      switch (vapiSortDirection.getEnumValue()) {
      case ASCENDING:
         return SortCriterion.SortDirection.ASCENDING;
      case DESCENDING:
         return SortCriterion.SortDirection.DESCENDING;
      default:
         throw new InvalidQuerySpecElementException("query.sortCriteria.sortDirection",
               "Unsupported sort direction: " + vapiSortDirection.name());
      }
   }

   /**
    * Create a simple int limit from the given specification.
    *
    * @param vapiLimit A specified limit, typically from a query. May be {@code null}
    * @return {@code -1} if the input limit is {@code null}, otherwise the int value of the limit
    *            value.
    * @exception InvalidQuerySpecElementException if the limit value is larger than the maximum {@code
    *            int} value or it is negative.
    */
   private static int toCoreLimit(final Long vapiLimit) {
      // The limit range is 0 to Integer.MAX_VALUE. -1 is used only when no limit was given,
      // because a negative value from the request is rejected below.
      if (vapiLimit == null) {
         return -1;
      }

      final long limitValue = vapiLimit;
      // Both range checks run before the cast, so the cast never truncates. For example,
      // 2147483648 is rejected here instead of wrapping to a negative int. Zero passes both
      // checks.
      if (limitValue > Integer.MAX_VALUE) {
         throw new InvalidQuerySpecElementException("limit", "Query limit is too large: "
               + limitValue);
      }

      if (limitValue < 0) {
         throw new InvalidQuerySpecElementException("limit", "Query limit is negative: "
               + limitValue);
      }
      return (int)limitValue;
   }

   /**
    * Create a cursor string from the given specification.
    *
    * @param value A cursor specification, typically from a query. May be {@code null} or an {@link
    *        OptionalValue}.
    * @return {@code null} if the input is {@code null} or an {@link OptionalValue} without a value.
    *            Otherwise a string object representing the string cursor.
    * @exception InvalidQuerySpecElementException if the cursor value is not a string.
    */
   private static String toCoreCursor(final DataValue value) {
      final DataValue cursor;
      // Accepts either a bare StringValue or one wrapped in OptionalValue, which is the form
      // ResponseConverter returns. An unset OptionalValue means there is no cursor.
      if (value instanceof OptionalValue) {
         cursor = (((OptionalValue)value).getValue());
      } else {
         cursor = value;
      }

      if (cursor == null) {
         return null;
      } else if (cursor instanceof StringValue) {
         return ((StringValue)cursor).getValue();
      } else {
         throw new InvalidQuerySpecElementException("cursor", "Unsupported cursor value type: "
               + (cursor.getType()).name());
      }
   }
}

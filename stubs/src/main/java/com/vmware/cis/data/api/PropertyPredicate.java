// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.api;

/** A comparison of a property with a value (or, for IN, a list of values). */
public final class PropertyPredicate {
   private final String property;
   private final ComparisonOperator operator;
   private final Object comparableValue;

   public PropertyPredicate(String property, ComparisonOperator operator, Object comparableValue) {
      this.property = property;
      this.operator = operator;
      this.comparableValue = comparableValue;
   }

   public String getProperty() {
      return property;
   }

   public ComparisonOperator getOperator() {
      return operator;
   }

   public Object getComparableValue() {
      return comparableValue;
   }

   public enum ComparisonOperator {
      EQUAL, NOT_EQUAL, GREATER, GREATER_OR_EQUAL, LESS, LESS_OR_EQUAL, IN
   }
}

// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.api;

import java.util.List;

/** Predicates joined by one logical operator. */
public final class Filter {
   private final List<PropertyPredicate> criteria;
   private final LogicalOperator operator;

   public Filter(List<PropertyPredicate> criteria, LogicalOperator operator) {
      this.criteria = criteria;
      this.operator = operator;
   }

   public List<PropertyPredicate> getCriteria() {
      return criteria;
   }

   public LogicalOperator getOperator() {
      return operator;
   }
}

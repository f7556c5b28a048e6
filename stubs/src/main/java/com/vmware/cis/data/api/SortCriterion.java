// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.api;

public final class SortCriterion {
   private final String property;
   private final SortDirection sortDirection;

   public SortCriterion(String property, SortDirection sortDirection) {
      this.property = property;
      this.sortDirection = sortDirection;
   }

   public String getProperty() {
      return property;
   }

   public SortDirection getSortDirection() {
      return sortDirection;
   }

   public enum SortDirection {
      ASCENDING, DESCENDING
   }
}

// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.api;

/** The largest query the service takes: filter criteria, selected properties and result items. */
public final class QueryLimitsSpec {
   private final int maxCriteria;
   private final int maxProperties;
   private final int maxItems;

   public QueryLimitsSpec(int maxCriteria, int maxProperties, int maxItems) {
      this.maxCriteria = maxCriteria;
      this.maxProperties = maxProperties;
      this.maxItems = maxItems;
   }

   public int getMaxCriteria() {
      return maxCriteria;
   }

   public int getMaxProperties() {
      return maxProperties;
   }

   public int getMaxItems() {
      return maxItems;
   }
}

// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.api.exception;

/** A query without a small enough limit matches more items than the service returns. */
public class ResultLimitExceededException extends RuntimeException {
   private static final long serialVersionUID = 1L;
   private final int maxItems;

   public ResultLimitExceededException(int maxItems) {
      super("The query matches more than " + maxItems + " items; set a limit");
      this.maxItems = maxItems;
   }

   public int getMaxItems() {
      return maxItems;
   }
}

// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.api.exception;

/** A part of a query (the field) is larger than the service takes. */
public class QueryLimitExceededException extends RuntimeException {
   private static final long serialVersionUID = 1L;
   private final String field;
   private final int actualSize;
   private final int maxSize;

   public QueryLimitExceededException(String field, int actualSize, int maxSize) {
      super("Query " + field + " has " + actualSize + " elements, at most " + maxSize + " are allowed");
      this.field = field;
      this.actualSize = actualSize;
      this.maxSize = maxSize;
   }

   public String getField() {
      return field;
   }

   public int getActualSize() {
      return actualSize;
   }

   public int getMaxSize() {
      return maxSize;
   }
}

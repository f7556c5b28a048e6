/*
 * Defines an unchecked exception for a malformed query element. Each constructor formats the
 * element name into a fixed message, appends the caller's reason after a space, and keeps the
 * element so handlers can read it back through the getter.
 */
package com.vmware.cis.data.service.exception;

/**
 * Thrown when the format or structure of QueryPart in QuerySpec(or it's sub classes)
 * instance is invalid.
 */
public class InvalidQuerySpecElementException extends RuntimeException {
   private final static long  serialVersionUID = 1L;

   private final static String MSG_INVALID_FIELD_FORMAT = "The query has invalid field `%s'.";

   private final String _queryElement;

   public InvalidQuerySpecElementException(String queryElement,
                                           String reason,
                                           Throwable cause) {
      super(buildMessage(queryElement, reason), cause);
      _queryElement = queryElement;
   }

   public InvalidQuerySpecElementException(String queryElement, String reason) {
      super(buildMessage(queryElement, reason));
      _queryElement = queryElement;
   }

   public String getQueryElement() {
      return _queryElement;
   }

   private static String buildMessage(String queryElement, String reason) {
      // With element foo and reason x, the message reads The query has invalid field `foo'. x, and
      // a null element prints as null.
      return String.format(MSG_INVALID_FIELD_FORMAT, queryElement) + " " + reason;
   }
}

/*
 * Defines an unchecked exception that wraps a failed property value conversion with its cause.
 */
package com.vmware.cis.data.service.exception;

public class PropertyValueConversionException  extends RuntimeException {
   private final static long  serialVersionUID = 1L;

   public PropertyValueConversionException(String message, Throwable cause) {
      super(message, cause);
   }
}

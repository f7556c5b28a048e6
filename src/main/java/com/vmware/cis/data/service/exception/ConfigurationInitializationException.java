/*
 * Unchecked exception thrown when the service configuration cannot be loaded; the second
 * constructor keeps the underlying cause.
 */
package com.vmware.cis.data.service.exception;

public class ConfigurationInitializationException extends RuntimeException {
   private final static long  serialVersionUID = 1L;

   public ConfigurationInitializationException(String message) {
      super(message);
   }

   public ConfigurationInitializationException(String message, Throwable cause) {
      super(message, cause);
   }
}

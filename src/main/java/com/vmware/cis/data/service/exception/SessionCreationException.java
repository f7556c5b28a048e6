/*
 * Unchecked exception that carries a message only; it has no constructor that takes a cause.
 */
package com.vmware.cis.data.service.exception;

public class SessionCreationException extends RuntimeException {
   private final static long  serialVersionUID = 1L;

   public SessionCreationException(String message) {
      super(message);
   }
}

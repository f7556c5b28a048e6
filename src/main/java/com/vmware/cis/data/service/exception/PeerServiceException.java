/*
 * Unchecked exception that carries a message and, through the second constructor, a cause.
 */
package com.vmware.cis.data.service.exception;

public class PeerServiceException extends RuntimeException {
   private final static long  serialVersionUID = 1L;

   public PeerServiceException(String message) {
      super(message);
   }

   public PeerServiceException(String message, Throwable cause) {
      super(message, cause);
   }
}

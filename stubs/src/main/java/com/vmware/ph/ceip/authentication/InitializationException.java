// Stand-in for the phone-home library's data-service session simulator: it could not be set up.
package com.vmware.ph.ceip.authentication;

public class InitializationException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public InitializationException(String message, Throwable cause) {
      super(message, cause);
   }
}

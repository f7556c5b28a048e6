// Stand-in for the phone-home library's data-service session simulator: the session could not be opened.
package com.vmware.ph.ceip.authentication;

public class SessionSimulationException extends Exception {
   private static final long serialVersionUID = 1L;

   public SessionSimulationException(String message, Throwable cause) {
      super(message, cause);
   }
}

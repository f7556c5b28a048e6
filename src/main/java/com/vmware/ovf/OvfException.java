package com.vmware.ovf;

/**
 * Exception used by the provider methods. The message has to be
 * user-understandable and localized.
 */
public class OvfException extends Exception {
   private static final long serialVersionUID = 1L;

   /**
    * Constructor
    * @param message Human-understandable error message.
    * @param cause Exception that caused this one.
    */
   public OvfException(String message, Throwable cause) {
      // The message is shown to the user as is; the cause is kept for logging.
      super(message, cause);
   }
}

// Stand-in for the web client framework's error for a client whose data is gone.
package com.vmware.vise.util.session;

public class SessionDataContainerMissingException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public SessionDataContainerMissingException(String message) {
      super(message);
   }
}

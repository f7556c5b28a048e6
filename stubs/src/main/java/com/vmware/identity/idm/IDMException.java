// Stand-in for the identity management (IDM) service of the management server, written from the project's callers.
package com.vmware.identity.idm;

public class IDMException extends Exception {
   private static final long serialVersionUID = 1L;

   public IDMException(String message) {
      super(message);
   }
}

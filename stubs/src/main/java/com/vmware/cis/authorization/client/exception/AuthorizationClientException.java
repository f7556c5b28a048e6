// Stand-in for the authorization service of the management server, written from the project's callers.
package com.vmware.cis.authorization.client.exception;

public class AuthorizationClientException extends Exception {
   private static final long serialVersionUID = 1L;

   public AuthorizationClientException(String message) {
      super(message);
   }
}

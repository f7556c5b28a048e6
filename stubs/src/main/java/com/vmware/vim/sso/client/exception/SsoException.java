// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client.exception;

/** A request to the sign-on service failed. */
public class SsoException extends Exception {
   private static final long serialVersionUID = 1L;

   public SsoException(String message, Throwable cause) {
      super(message, cause);
   }
}

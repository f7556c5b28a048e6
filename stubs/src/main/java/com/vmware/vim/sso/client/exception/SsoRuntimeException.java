// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client.exception;

public class SsoRuntimeException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public SsoRuntimeException(String message, Throwable cause) {
      super(message, cause);
   }
}

// Stand-in for the sign-on (SSO) administration client of the management server, written from the project's callers.
package com.vmware.vim.sso.admin.exception;

public class NoPermissionException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public NoPermissionException(String message) {
      super(message);
   }
}

// Stand-in for the sign-on client's refusal of a request's authentication.
package com.vmware.vim.sso.http;

public class AuthException extends Exception {
   private static final long serialVersionUID = 1L;

   public AuthException(String message) {
      super(message);
   }
}

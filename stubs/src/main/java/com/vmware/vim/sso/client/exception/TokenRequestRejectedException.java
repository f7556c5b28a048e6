// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client.exception;

/** The token service refused to issue the token asked for. */
public class TokenRequestRejectedException extends SsoException {
   private static final long serialVersionUID = 1L;

   public TokenRequestRejectedException(String message) {
      super(message, null);
   }
}

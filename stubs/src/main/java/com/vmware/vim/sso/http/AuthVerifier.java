// Stand-in for the sign-on client's verifier of authenticated REST requests.
package com.vmware.vim.sso.http;

public interface AuthVerifier {
   /** Returns when one of the Authorization headers authenticates the request; throws otherwise. */
   void verifyToken(Request request, String[] authorizationHeaders) throws AuthException;
}

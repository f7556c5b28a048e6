// Stand-in for the query client library of the management server (inventory service), written from the project's callers.
package com.vmware.vim.query.client;

import com.vmware.vim.sso.client.SamlToken;

import java.security.PrivateKey;
import java.util.Date;

/** The login of a client: by a token that has not expired, signed with the holder's key. */
public class QueryAuthenticationManager {
   private volatile SamlToken token;

   public void loginBySamlToken(SamlToken token, PrivateKey key) {
      if (token == null || key == null || token.getExpirationTime().before(new Date())) {
         throw new SecurityException("The login needs a token that has not expired and its key");
      }
      this.token = token;
   }

   public void logout() {
      token = null;
   }

   /** Whether a login succeeded and was not logged out. */
   public boolean isLoggedIn() {
      return token != null;
   }
}

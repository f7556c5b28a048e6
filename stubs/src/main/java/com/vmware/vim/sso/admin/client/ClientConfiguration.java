// Stand-in for the sign-on (SSO) administration client of the management server, written from the project's callers.
package com.vmware.vim.sso.admin.client;

import com.vmware.vim.sso.client.SamlToken;

import java.security.PrivateKey;

/** How an administration client authenticates. */
public class ClientConfiguration {
   private final AuthenticationData authenticationData;

   public ClientConfiguration(AuthenticationData authenticationData) {
      this.authenticationData = authenticationData;
   }

   AuthenticationData getAuthenticationData() {
      return authenticationData;
   }

   public static class AuthenticationData {
      private final SamlToken token;
      private final PrivateKey privateKey;

      public AuthenticationData(SamlToken token, PrivateKey privateKey) {
         this.token = token;
         this.privateKey = privateKey;
      }

      SamlToken getToken() {
         return token;
      }
   }
}

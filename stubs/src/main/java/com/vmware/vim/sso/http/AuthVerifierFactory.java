// Stand-in for the sign-on client's verifier factory. The stand-in sign-on server has issued the
// tokens (token=user name) that the web client's start hands it: those it reads once for its
// logins, from the file named by the setting sso.tokens.file, else the class path resource
// sso-tokens.properties. A request is authenticated by a header "Authorization: Bearer <token>"
// with an issued token. The certificates, clock tolerance and request age are not used by the
// stand-in.
package com.vmware.vim.sso.http;

import java.security.cert.X509Certificate;
import java.util.Properties;

public final class AuthVerifierFactory {
   private static volatile Properties issuedTokens = new Properties();

   private AuthVerifierFactory() {
   }

   /** The tokens the sign-on server has issued. */
   public static void setIssuedTokens(Properties tokens) {
      issuedTokens = tokens;
   }

   public static AuthVerifier instance(X509Certificate[] trustedCertificates, int clockToleranceSec,
         int maxRequestAgeSec) {
      return (request, headers) -> {
         for (String header : headers) {
            if (header.startsWith("Bearer ") && issuedTokens.containsKey(header.substring(7).trim())) {
               return;
            }
         }
         throw new AuthException("No issued token in the request " + request.method() + " "
               + request.requestURI());
      };
   }
}

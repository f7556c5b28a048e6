// Stand-in for the sign-on client's verifier factory. The stand-in sign-on server has issued the
// tokens listed in a properties file (token=user name): the file named by the setting
// sso.tokens.file of the web client's configuration (webclient.properties, a system property
// overriding it), else the class path resource sso-tokens.properties. A request is authenticated
// by a header "Authorization: Bearer <token>" with an issued token. The certificates, clock
// tolerance and request age are not used by the stand-in.
package com.vmware.vim.sso.http;

import com.vmware.vise.util.client.configuration.ConfigurationService;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Properties;

public final class AuthVerifierFactory {
   private static volatile ConfigurationService settings = new ConfigurationService(null);

   private AuthVerifierFactory() {
   }

   /** The web client's configuration, which names the issued tokens file. */
   public static void setConfiguration(ConfigurationService configuration) {
      settings = configuration;
   }

   public static AuthVerifier instance(X509Certificate[] trustedCertificates, int clockToleranceSec,
         int maxRequestAgeSec) {
      return (request, headers) -> {
         Properties tokens = issuedTokens();
         for (String header : headers) {
            if (header.startsWith("Bearer ") && tokens.containsKey(header.substring(7).trim())) {
               return;
            }
         }
         throw new AuthException("No issued token in the request " + request.method() + " "
               + request.requestURI());
      };
   }

   private static Properties issuedTokens() throws AuthException {
      String file = settings.getProperty("sso.tokens.file");
      Properties tokens = new Properties();
      try (InputStream in = file != null ? new FileInputStream(file)
            : AuthVerifierFactory.class.getClassLoader().getResourceAsStream("sso-tokens.properties")) {
         if (in != null) {
            tokens.load(in);
         }
      } catch (IOException e) {
         throw new AuthException("Cannot read the issued tokens: " + e);
      }
      return tokens;
   }
}

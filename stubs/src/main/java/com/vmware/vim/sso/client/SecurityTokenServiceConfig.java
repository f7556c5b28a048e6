// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client;

import java.net.URL;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.X509Certificate;
import java.util.concurrent.Executor;

/** How to reach the STS, which issuers to trust, and the certificate a token is asked for with. */
public class SecurityTokenServiceConfig {
   private final ConnectionConfig connection;
   private final X509Certificate[] trustedIssuers;
   private final Executor executor;
   private final HolderOfKeyConfig holderOfKey;

   public SecurityTokenServiceConfig(ConnectionConfig connection, X509Certificate[] trustedIssuers, Executor executor,
         HolderOfKeyConfig holderOfKey) {
      this.connection = connection;
      this.trustedIssuers = trustedIssuers;
      this.executor = executor;
      this.holderOfKey = holderOfKey;
   }

   /** The certificates of the token issuers this client trusts. */
   public X509Certificate[] getTrustedRootCertificates() {
      return trustedIssuers;
   }

   HolderOfKeyConfig getHolderOfKeyConfig() {
      return holderOfKey;
   }

   public static class ConnectionConfig {
      private final URL url;
      private final X509Certificate[] trustedRootCertificates;
      private final String sslProtocol;

      public ConnectionConfig(URL url, X509Certificate[] trustedRootCertificates, String sslProtocol) {
         this.url = url;
         this.trustedRootCertificates = trustedRootCertificates;
         this.sslProtocol = sslProtocol;
      }
   }

   public static class HolderOfKeyConfig {
      private final PrivateKey privateKey;
      private final X509Certificate certificate;
      private final Provider securityProvider;

      public HolderOfKeyConfig(PrivateKey privateKey, X509Certificate certificate, Provider securityProvider) {
         this.privateKey = privateKey;
         this.certificate = certificate;
         this.securityProvider = securityProvider;
      }

      X509Certificate getCertificate() {
         return certificate;
      }
   }
}

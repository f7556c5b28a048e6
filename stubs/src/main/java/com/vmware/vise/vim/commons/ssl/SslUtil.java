// Stand-in for the web client framework's TLS helpers.
package com.vmware.vise.vim.commons.ssl;

import com.vmware.vise.util.http.HttpClient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

public final class SslUtil {
   private static final int READ_TIMEOUT_MILLIS = 30000;

   private SslUtil() {
   }

   /** A client that trusts the servers whose certificates the store's certificates sign. */
   public static HttpClient getHttpClient(KeyStore trustStore) {
      try {
         return new SSLBuilder().addTrustStore(trustStore).socketReadTimeout(READ_TIMEOUT_MILLIS).buildHttpClient();
      } catch (GeneralSecurityException e) {
         throw new IllegalStateException("Cannot set up TLS", e);
      }
   }
}

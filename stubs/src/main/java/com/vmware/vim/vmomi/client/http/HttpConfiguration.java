// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client.http;

import java.security.KeyStore;

/** Transport settings; the stand-in client contacts no server, so they are only kept. */
public class HttpConfiguration {
   private ThumbprintVerifier thumbprintVerifier;
   private boolean nonBlockingIo;
   private int timeoutMs;
   private int maxConnections;
   private int defaultMaxConnectionsPerRoute;
   private KeyStore trustStore;

   public void setThumbprintVerifier(ThumbprintVerifier thumbprintVerifier) {
      this.thumbprintVerifier = thumbprintVerifier;
   }

   public void setNonBlockingIo(boolean nonBlockingIo) {
      this.nonBlockingIo = nonBlockingIo;
   }

   public void setTimeoutMs(int timeoutMs) {
      this.timeoutMs = timeoutMs;
   }

   public void setMaxConnections(int maxConnections) {
      this.maxConnections = maxConnections;
   }

   public void setDefaultMaxConnectionsPerRoute(int defaultMaxConnectionsPerRoute) {
      this.defaultMaxConnectionsPerRoute = defaultMaxConnectionsPerRoute;
   }

   public void setTrustStore(KeyStore trustStore) {
      this.trustStore = trustStore;
   }

   public static final class Factory {
      private Factory() {
      }

      public static HttpConfiguration newInstance() {
         return new HttpConfiguration();
      }
   }
}

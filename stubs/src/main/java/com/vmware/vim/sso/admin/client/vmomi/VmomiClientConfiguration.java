// Stand-in for the sign-on (SSO) administration client of the management server, written from the project's callers.
package com.vmware.vim.sso.admin.client.vmomi;

import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;

import java.net.URI;
import java.security.KeyStore;

/** Where the administration service answers and how its certificate is trusted. */
public class VmomiClientConfiguration {
   private final URI uri;
   private final SslConfiguration ssl;

   private VmomiClientConfiguration(URI uri, SslConfiguration ssl) {
      this.uri = uri;
      this.ssl = ssl;
   }

   public enum Version {
      Version2
   }

   public static class SslConfiguration {
      private final ThumbprintVerifier thumbprintVerifier;
      private final KeyStore trustStore;
      private final String protocol;

      public SslConfiguration(ThumbprintVerifier thumbprintVerifier, KeyStore trustStore, String protocol) {
         this.thumbprintVerifier = thumbprintVerifier;
         this.trustStore = trustStore;
         this.protocol = protocol;
      }
   }

   public static class Builder {
      private final URI uri;
      private SslConfiguration ssl;

      public Builder(URI uri, Version version) {
         this.uri = uri;
      }

      public Builder setSslConfiguration(SslConfiguration ssl) {
         this.ssl = ssl;
         return this;
      }

      public VmomiClientConfiguration createConfig() {
         return new VmomiClientConfiguration(uri, ssl);
      }
   }
}

// Stand-in for the phone-home collector library: builds a VimContext.
package com.vmware.ph.phservice.provider.vimcommon;

import java.net.URI;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public final class VimContextBuilder {
   private final VimContext context;

   private VimContextBuilder(VimContext context) {
      this.context = context;
   }

   public static VimContextBuilder forVim(URI lookupSdkUri, KeyStore trustStore) {
      return new VimContextBuilder(new VimContext(lookupSdkUri, trustStore));
   }

   public VimContextBuilder withVcSdkUri(URI vcSdkUri) {
      context.vcSdkUri = vcSdkUri;
      return this;
   }

   public VimContextBuilder withSsoSolutionUser(X509Certificate certificate, PrivateKey key) {
      context.solutionCertificate = certificate;
      context.solutionKey = key;
      return this;
   }

   public VimContext build() {
      return context;
   }
}

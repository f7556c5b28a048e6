// Stand-in for the phone-home collector library: where and as whom a collection signs in to the
// management server.
package com.vmware.ph.phservice.provider.vimcommon;

import java.net.URI;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class VimContext {
   final URI lookupSdkUri;
   final KeyStore trustStore;
   URI vcSdkUri;
   X509Certificate solutionCertificate;
   PrivateKey solutionKey;

   VimContext(URI lookupSdkUri, KeyStore trustStore) {
      this.lookupSdkUri = lookupSdkUri;
      this.trustStore = trustStore;
   }

   public URI getVcSdkUri() {
      return vcSdkUri;
   }
}

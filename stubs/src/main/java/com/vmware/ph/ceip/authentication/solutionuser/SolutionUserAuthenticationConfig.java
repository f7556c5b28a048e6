// Stand-in for the phone-home library: the certificate and key a solution user signs in with.
package com.vmware.ph.ceip.authentication.solutionuser;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class SolutionUserAuthenticationConfig {
   private final X509Certificate solutionCertificate;
   private final PrivateKey solutionKey;

   public SolutionUserAuthenticationConfig(X509Certificate solutionCertificate, PrivateKey solutionKey) {
      this.solutionCertificate = solutionCertificate;
      this.solutionKey = solutionKey;
   }

   public X509Certificate getSolutionCertificate() {
      return solutionCertificate;
   }

   public PrivateKey getSolutionKey() {
      return solutionKey;
   }
}

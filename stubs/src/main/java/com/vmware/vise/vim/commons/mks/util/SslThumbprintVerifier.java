// Stand-in for the web client framework's check of a server certificate against its expected
// SHA-1 thumbprint (hex pairs, separators ignored).
package com.vmware.vise.vim.commons.mks.util;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;

public class SslThumbprintVerifier {
   private String thumbprint;

   public void setThumbprint(String thumbprint) {
      this.thumbprint = thumbprint;
   }

   public boolean verify(X509Certificate certificate) {
      try {
         byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded());
         StringBuilder hex = new StringBuilder();
         for (byte b : digest) {
            hex.append(String.format("%02X", b));
         }
         return thumbprint != null && hex.toString().equals(thumbprint.replaceAll("[^0-9A-Fa-f]", "").toUpperCase());
      } catch (Exception e) {
         return false;
      }
   }
}

// Stand-in for the sign-on library's signed REST requests: signs a request with the holder-of-key
// token's private key and carries the token in the Authorization header(s).
package com.vmware.cis.common.sso;

import com.vmware.vim.sso.client.SamlToken;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class SsoOverRestHelper {
   private static final SecureRandom RANDOM = new SecureRandom();

   private SsoOverRestHelper() {
   }

   /**
    * The headers that authenticate the request: Authorization: SIGN token="<gzip+base64 token>",
    * nonce="<millis>:<random>", signature_alg="RSA-SHA256", signature="<base64 signature of
    * method, URI and nonce>". A value longer than chunkSize is split over Authorization-1,
    * Authorization-2, ...
    */
   public static Map<String, String> calcAuthHeader(SsoOverRestRequest request, PrivateKey key, SamlToken token,
         int chunkSize) throws SsoOverRestHelperException {
      if (token == null || key == null) {
         throw new SsoOverRestHelperException("A holder-of-key token and its private key are needed to sign", null);
      }
      try {
         ByteArrayOutputStream zipped = new ByteArrayOutputStream();
         try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(token.toXml().getBytes(StandardCharsets.UTF_8));
         }
         String nonce = System.currentTimeMillis() + ":" + Long.toHexString(RANDOM.nextLong());
         Signature signer = Signature.getInstance("SHA256withRSA");
         signer.initSign(key);
         signer.update((request.getMethod() + "\n" + request.getUri() + "\n" + nonce).getBytes(StandardCharsets.UTF_8));
         String value = "SIGN token=\"" + Base64.getEncoder().encodeToString(zipped.toByteArray()) + "\", nonce=\""
               + nonce + "\", signature_alg=\"RSA-SHA256\", signature=\""
               + Base64.getEncoder().encodeToString(signer.sign()) + "\"";
         Map<String, String> headers = new LinkedHashMap<>();
         if (value.length() <= chunkSize) {
            headers.put("Authorization", value);
         } else {
            for (int i = 0; i * chunkSize < value.length(); i++) {
               headers.put("Authorization-" + (i + 1),
                     value.substring(i * chunkSize, Math.min(value.length(), (i + 1) * chunkSize)));
            }
         }
         return headers;
      } catch (Exception e) {
         throw new SsoOverRestHelperException("Cannot sign the request", e);
      }
   }

   public static class SsoOverRestHelperException extends Exception {
      private static final long serialVersionUID = 1L;

      public SsoOverRestHelperException(String message, Throwable cause) {
         super(message, cause);
      }
   }
}

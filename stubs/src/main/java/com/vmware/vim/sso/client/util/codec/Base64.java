// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client.util.codec;

public final class Base64 {
   private Base64() {
   }

   public static byte[] encodeBase64(byte[] data) {
      return java.util.Base64.getEncoder().encode(data);
   }

   public static byte[] decodeBase64(String text) {
      return java.util.Base64.getMimeDecoder().decode(text);
   }
}

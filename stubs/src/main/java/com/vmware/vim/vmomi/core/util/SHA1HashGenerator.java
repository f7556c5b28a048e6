// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class SHA1HashGenerator {
   private SHA1HashGenerator() {
   }

   /** The SHA-1 digest of the text, in hex. */
   public static String generate(String text) {
      try {
         return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }
   }
}

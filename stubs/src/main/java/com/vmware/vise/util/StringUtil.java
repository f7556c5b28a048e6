// Stand-in for the web client framework's string helpers (com.vmware.vise.util).
package com.vmware.vise.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class StringUtil {
   public static final char[] EMPTY_CHAR_ARR = new char[0];
   public static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

   private StringUtil() {
   }

   public static boolean isNullOrEmpty(String s) {
      return s == null || s.isEmpty();
   }

   public static boolean isNullOrWhitespace(String s) {
      return s == null || s.trim().isEmpty();
   }
}

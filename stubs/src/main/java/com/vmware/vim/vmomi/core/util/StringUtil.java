// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.util;

public final class StringUtil {
   private StringUtil() {
   }

   /** The text with each line after the first indented by three spaces (the first too, if asked). */
   public static String indent(String text, boolean skipFirstLine) {
      String indented = text.replace("\n", "\n   ");
      return skipFirstLine ? indented : "   " + indented;
   }
}

// Stand-in for the web client framework's exception helpers (com.vmware.vise.util).
package com.vmware.vise.util;

public final class ExceptionUtil {
   private ExceptionUtil() {
   }

   /** The stack of the calling thread, one frame per line. */
   public static String getCurrentStackTrace() {
      StringBuilder sb = new StringBuilder();
      for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
         sb.append("\tat ").append(e).append('\n');
      }
      return sb.toString();
   }
}

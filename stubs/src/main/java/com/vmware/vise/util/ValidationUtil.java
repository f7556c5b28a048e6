// Stand-in for the web client framework's argument checks (com.vmware.vise.util).
package com.vmware.vise.util;

public final class ValidationUtil {
   private ValidationUtil() {
   }

   /** Throws IllegalArgumentException when any of the strings is null or empty. */
   public static void stringsNotNullOrEmpty(String... values) {
      for (String value : values) {
         if (StringUtil.isNullOrEmpty(value)) {
            throw new IllegalArgumentException("Value cannot be null or empty.");
         }
      }
   }

   /** Throws IllegalArgumentException when any of the values is null. */
   public static void paramsNotNull(Object... values) {
      for (Object value : values) {
         if (value == null) {
            throw new IllegalArgumentException("Value cannot be null.");
         }
      }
   }

   /** Throws IllegalArgumentException with the message when the value is null. */
   public static void notNull(Object value, String message) {
      if (value == null) {
         throw new IllegalArgumentException(message);
      }
   }
}

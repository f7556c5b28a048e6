// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.util;

public final class PropertyUtil {
   /** The property that holds a resource's key. */
   public static final String MODEL_KEY = "@modelKey";

   private PropertyUtil() {
   }

   public static boolean isModelKey(String property) {
      return MODEL_KEY.equals(property);
   }
}

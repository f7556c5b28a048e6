// Stand-in for the web client framework's array helpers (com.vmware.vise.util).
package com.vmware.vise.util;

public final class ArrayUtil {
   private ArrayUtil() {
   }

   public static boolean isNullOrEmpty(Object[] array) {
      return array == null || array.length == 0;
   }

   public static boolean isNullOrEmpty(java.util.Collection<?> list) {
      return list == null || list.isEmpty();
   }

   /** A copy of the array, of its own component type, with the element added at the end. */
   public static Object[] append(Object[] array, Object element) {
      Object[] result = java.util.Arrays.copyOf(array, array.length + 1);
      result[array.length] = element;
      return result;
   }
}

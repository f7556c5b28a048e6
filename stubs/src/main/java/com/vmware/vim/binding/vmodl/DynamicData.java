// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Objects;

/** Base of the data objects: value equality and a text form made of their fields. */
public abstract class DynamicData {
   private Object[] values() {
      java.util.List<Object> v = new java.util.ArrayList<>();
      for (Class<?> c = getClass(); c != DynamicData.class; c = c.getSuperclass()) {
         for (Field f : c.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
               f.setAccessible(true);
               try {
                  v.add(f.getName());
                  v.add(f.get(this));
               } catch (IllegalAccessException e) {
                  throw new IllegalStateException(e);
               }
            }
         }
      }
      return v.toArray();
   }

   @Override
   public boolean equals(Object o) {
      return o != null && o.getClass() == getClass() && Arrays.deepEquals(values(), ((DynamicData) o).values());
   }

   @Override
   public int hashCode() {
      return Arrays.deepHashCode(values());
   }

   @Override
   public String toString() {
      Object[] v = values();
      StringBuilder b = new StringBuilder(getClass().getSimpleName()).append('{');
      for (int i = 0; i < v.length; i += 2) {
         b.append(i == 0 ? "" : ", ").append(v[i]).append('=')
               .append(v[i + 1] instanceof Object[] ? Arrays.deepToString((Object[]) v[i + 1]) : Objects.toString(v[i + 1]));
      }
      return b.append('}').toString();
   }
}

// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the data objects: value equality and a text form made of their fields. An object of a
 * binding type and one of its field-less implementation class (XImpl) with the same values are
 * equal and read the same.
 */
public abstract class DynamicData {
   private Class<?> bindingType() {
      Class<?> c = getClass();
      while (c.getSuperclass() != DynamicData.class
            && Arrays.stream(c.getDeclaredFields()).allMatch(f -> Modifier.isStatic(f.getModifiers()))) {
         c = c.getSuperclass();
      }
      return c;
   }

   private Object[] values() {
      List<Object> v = new ArrayList<>();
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
      return o instanceof DynamicData && ((DynamicData) o).bindingType() == bindingType()
            && Arrays.deepEquals(values(), ((DynamicData) o).values());
   }

   @Override
   public int hashCode() {
      return Arrays.deepHashCode(values());
   }

   @Override
   public String toString() {
      Object[] v = values();
      StringBuilder b = new StringBuilder(bindingType().getSimpleName()).append('{');
      for (int i = 0; i < v.length; i += 2) {
         String value = Arrays.deepToString(new Object[] { v[i + 1] });
         b.append(i == 0 ? "" : ", ").append(v[i]).append('=').append(value, 1, value.length() - 1);
      }
      return b.append('}').toString();
   }
}

// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

/** The name of a VIM type, such as "Folder". */
public class TypeName {
   private final String name;

   public TypeName(String name) {
      this.name = name;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof TypeName && name.equals(((TypeName) o).name);
   }

   @Override
   public int hashCode() {
      return name.hashCode();
   }

   @Override
   public String toString() {
      return name;
   }
}

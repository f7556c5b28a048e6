// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.types;

import com.vmware.vim.binding.vmodl.TypeName;

/** A VIM type: its name and, when a loaded binding package holds it, its Java interface. */
public class VmodlType {
   private final String name;
   private final Class<?> typeClass;

   VmodlType(String name, Class<?> typeClass) {
      this.name = name;
      this.typeClass = typeClass;
   }

   public TypeName getTypeName() {
      return new TypeName(name);
   }

   public Class<?> getTypeClass() {
      return typeClass;
   }
}

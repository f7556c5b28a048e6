// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.types;

import com.vmware.vim.binding.vmodl.TypeName;

/** A VIM type. */
public class VmodlType {
   private final String name;

   VmodlType(String name) {
      this.name = name;
   }

   public TypeName getTypeName() {
      return new TypeName(name);
   }
}

// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.types;

/** Finds VIM types by name. */
public interface VmodlTypeMap {
   VmodlType getEvdatixType(String name);

   final class Factory {
      private static final VmodlTypeMap MAP = VmodlType::new;

      private Factory() {
      }

      public static VmodlTypeMap getTypeMap() {
         return MAP;
      }
   }
}

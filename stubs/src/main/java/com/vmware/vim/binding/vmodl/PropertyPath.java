// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

/** A dotted path to a property, such as "summary.config.name". */
public final class PropertyPath {
   private final String path;

   public PropertyPath(String path) {
      this.path = path;
   }

   @Override
   public String toString() {
      return path;
   }
}

// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

/** The name of a method of the API. */
public final class MethodName {
   private final String name;

   public MethodName(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }
}

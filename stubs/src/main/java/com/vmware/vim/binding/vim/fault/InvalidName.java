// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class InvalidName extends MethodFault {
   private static final long serialVersionUID = 1L;
   private final String name;

   public InvalidName(String name) {
      super(name);
      this.name = name;
   }

   public String getName() {
      return name;
   }
}

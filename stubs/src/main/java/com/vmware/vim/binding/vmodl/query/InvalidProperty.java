// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl.query;

import com.vmware.vim.binding.vmodl.MethodFault;

public class InvalidProperty extends MethodFault {
   private static final long serialVersionUID = 1L;

   public InvalidProperty(String name) {
      super(name);
   }
}

// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class NoPermission extends MethodFault {
   private static final long serialVersionUID = 1L;

   public NoPermission(String message) {
      super(message);
   }
}

// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class SecurityError extends MethodFault {
   private static final long serialVersionUID = 1L;

   public SecurityError() {
   }

   public SecurityError(String message) {
      super(message);
   }
}

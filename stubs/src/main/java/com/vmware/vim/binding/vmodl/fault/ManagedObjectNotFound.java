// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class ManagedObjectNotFound extends MethodFault {
   private static final long serialVersionUID = 1L;

   public ManagedObjectNotFound() {
   }

   public ManagedObjectNotFound(String message) {
      super(message);
   }
}

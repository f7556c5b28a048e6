// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

/** Base of the server's faults. Unchecked: callers catch them around calls that do not declare them. */
public class MethodFault extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public MethodFault() {
   }

   public MethodFault(String message) {
      super(message);
   }
}

// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

/** A fault any call may raise. */
public class RuntimeFault extends MethodFault {
   private static final long serialVersionUID = 1L;

   public RuntimeFault(String message) {
      super(message);
   }
}

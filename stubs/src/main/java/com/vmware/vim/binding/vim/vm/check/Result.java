// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.vm.check;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;

/** The errors and warnings a check found. */
public class Result extends DataObjectImpl {
   private static final long serialVersionUID = 1L;

   public Exception[] error;
   public Exception[] warning;
}

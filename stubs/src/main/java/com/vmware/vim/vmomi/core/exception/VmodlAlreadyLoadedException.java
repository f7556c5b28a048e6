// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.exception;

public class VmodlAlreadyLoadedException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public VmodlAlreadyLoadedException(String message) {
      super(message);
   }
}

// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client.exception;

/** A call could not reach the server or get its answer. */
public class RemoteException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public RemoteException(String message) {
      super(message);
   }
}

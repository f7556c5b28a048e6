// Stand-in for the web client framework's fault of a server that does not answer.
package com.vmware.vise.vim;

public class ServiceNotResponding extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public ServiceNotResponding(String message, Throwable cause) {
      super(message, cause);
   }
}

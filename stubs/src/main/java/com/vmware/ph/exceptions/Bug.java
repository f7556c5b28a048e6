// Stand-in for the phone-home library: an internal error that ends the caller's work.
package com.vmware.ph.exceptions;

public class Bug extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public Bug(String message) {
      super(message);
   }
}

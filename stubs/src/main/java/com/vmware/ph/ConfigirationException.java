// Stand-in for the phone-home library: a setting could not be read or stored.
package com.vmware.ph;

public class ConfigirationException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public ConfigirationException(String message, Throwable cause) {
      super(message, cause);
   }
}

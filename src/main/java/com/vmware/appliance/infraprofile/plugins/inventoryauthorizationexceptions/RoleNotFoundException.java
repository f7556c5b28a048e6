/*
 * Unchecked exception, message only, raised when a role name or ID has no match.
 */
package com.vmware.appliance.infraprofile.plugins.inventoryauthorizationexceptions;

public class RoleNotFoundException extends RuntimeException {

   public RoleNotFoundException(String errorMessage) {
      super(errorMessage);
   }
}

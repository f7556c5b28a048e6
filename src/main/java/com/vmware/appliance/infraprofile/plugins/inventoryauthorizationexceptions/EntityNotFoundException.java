/*
 * Unchecked exception, message only, raised when an entity path fails to resolve.
 */
package com.vmware.appliance.infraprofile.plugins.inventoryauthorizationexceptions;

public class EntityNotFoundException extends RuntimeException {

   public EntityNotFoundException(String errorMessage) {
      super(errorMessage);
   }
}

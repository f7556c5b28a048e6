package com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils;

import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;

/**
 * Meant to store the result of a inventory authorization diff opreation.
 */
public class InvAuthDiffResult {

   /**
    * Every collection is stored as passed, not copied. The getters hand back the same references,
    * so later changes by the caller show through.
    */
   private final Collection<ManagedObjectReference> currentSpEntities;
   private final Collection<ManagedObjectReference> desiredSpEntities;

   /**
    * Mark and unmark collections sit beside the current and desired entity sets they are meant to
    * reconcile.
    */
   private final Collection<ManagedObjectReference> entitiesToMark;
   private final Collection<ManagedObjectReference> entitiesToUnmark;

   private final Collection<AuthorizationManager.Permission> currentPermissions;
   private final Collection<AuthorizationManager.Permission> desiredPermissions;

   /**
    * The set and reset collections likewise sit beside the current and desired permissions.
    */
   private final Collection<AuthorizationManager.Permission> permissionsToSet;
   private final Collection<AuthorizationManager.Permission> permissionsToReset;

   /**
    * No argument is checked; a null collection is kept and returned as null by its getter.
    */
   public InvAuthDiffResult(Collection<ManagedObjectReference> currentSpEntities,
                            Collection<ManagedObjectReference> desiredSpEntities,
                            Collection<ManagedObjectReference> entitiesToMark,
                            Collection<ManagedObjectReference> entitiesToUnmark,
                            Collection<AuthorizationManager.Permission> currentPermissions,
                            Collection<AuthorizationManager.Permission> desiredPermissions,
                            Collection<AuthorizationManager.Permission> permissionsToSet,
                            Collection<AuthorizationManager.Permission> permissionsToReset) {
      this.currentSpEntities = currentSpEntities;
      this.desiredSpEntities = desiredSpEntities;
      this.entitiesToMark = entitiesToMark;
      this.entitiesToUnmark = entitiesToUnmark;
      this.currentPermissions = currentPermissions;
      this.desiredPermissions = desiredPermissions;
      this.permissionsToSet = permissionsToSet;
      this.permissionsToReset = permissionsToReset;
   }

   /**
    * Returns current service provider entities.
    *
    * @return collection of managed object references.
    */
   public Collection<ManagedObjectReference> getCurrentSpEntities() {
      // Returns the stored reference itself; mutating it changes this result.
      return currentSpEntities;
   }

   /**
    * Returns desired service provider entities.
    *
    * @return collection of managed object references.
    */
   public Collection<ManagedObjectReference> getDesiredSpEntities() {
      return desiredSpEntities;
   }

   /**
    * Returns entities to mark.
    *
    * @return collection of managed object references.
    */
   public Collection<ManagedObjectReference> getEntitiesToMark() {
      return entitiesToMark;
   }

   /**
    * Returns entities to unmark.
    *
    * @return collection of managed object references.
    */
   public Collection<ManagedObjectReference> getEntitiesToUnmark() {
      return entitiesToUnmark;
   }

   /**
    * Returns current permissions.
    *
    * @return collection of permissions.
    */
   public Collection<AuthorizationManager.Permission> getCurrentPermissions() {
      return currentPermissions;
   }

   /**
    * Returns desired permissions.
    *
    * @return collection of permissions.
    */
   public Collection<AuthorizationManager.Permission> getDesiredPermissions() {
      return desiredPermissions;
   }

   /**
    * Permissions to set.
    *
    * @return collection of permissions.
    */
   public Collection<AuthorizationManager.Permission> getPermissionsToSet() {
      return permissionsToSet;
   }

   /**
    * Returns permissions to reset.
    *
    * @return collection of permissions.
    */
   public Collection<AuthorizationManager.Permission> getPermissionsToReset() {
      return permissionsToReset;
   }
}

// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/** Roles and the permissions that give them on entities. */
public interface AuthorizationManager extends ManagedObject {
   Permission[] retrieveEntityPermissions(ManagedObjectReference entity, boolean inherited);

   void setEntityPermissions(ManagedObjectReference entity, Permission[] permission);

   void resetEntityPermissions(ManagedObjectReference entity, Permission[] permission);

   Role[] getRoleList();

   UserPrivilegeResult[] fetchUserPrivilegeOnEntities(ManagedObjectReference[] entities, String userName);


   /** A role given to a principal on an entity. */
   class Permission extends DynamicData {
      private ManagedObjectReference entity;
      private String principal;
      private boolean group;
      private int roleId;
      private boolean propagate;

      public ManagedObjectReference getEntity() {
         return entity;
      }

      public void setEntity(ManagedObjectReference entity) {
         this.entity = entity;
      }

      public String getPrincipal() {
         return principal;
      }

      public void setPrincipal(String principal) {
         this.principal = principal;
      }

      public boolean isGroup() {
         return group;
      }

      public void setGroup(boolean group) {
         this.group = group;
      }

      public int getRoleId() {
         return roleId;
      }

      public void setRoleId(int roleId) {
         this.roleId = roleId;
      }

      public boolean isPropagate() {
         return propagate;
      }

      public void setPropagate(boolean propagate) {
         this.propagate = propagate;
      }
   }

   /**
    * The privilege list is stored but has no getter, and the system and info properties are
    * missing, unlike the real role, which exposes all of them.
    */
   class Role extends DynamicData {
      private int roleId;
      private String name;
      private String[] privilege;

      public int getRoleId() {
         return roleId;
      }

      public String getName() {
         return name;
      }
   }

   /**
    * The entity can be passed to the constructor but not read back, unlike the real result, which
    * has a getter for it.
    */
   class UserPrivilegeResult extends DynamicData {
      private ManagedObjectReference entity;
      private String[] privileges;

      public String[] getPrivileges() {
         return privileges;
      }

      public UserPrivilegeResult() {
      }

      public UserPrivilegeResult(ManagedObjectReference entity, String[] privileges) {
         this.entity = entity;
         this.privileges = privileges;
      }
   }
}

package com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils;

import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationexceptions.EntityNotFoundException;
import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationexceptions.RoleNotFoundException;
import com.vmware.appliance.vcenter.settings.v1.config.components.authcommon.Principal;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.Permission;
import com.vmware.vim.binding.impl.vim.AuthorizationManager_Impl;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Converts permissions in both directions: config form (entity path, role name) to
 * AuthorizationManager form (reference, role ID), and back. Each call fetches the role list
 * afresh.
 */
public class DesiredStateConverter {
   private VpxdApiClient vpxdClient;
   private PathResolver pathResolver;
   private final Log logger = LogFactory.getLog(DesiredStateConverter.class);

   public DesiredStateConverter(VpxdApiClient vpxdClient, PathResolver pathResolver) {
      this.vpxdClient = vpxdClient;
      this.pathResolver = pathResolver;
   }

   /**
    * Receives list of inventoryAuthConfig Permissions
    * Iterates them and takes entity path and resolves it to Managed Object Reference (moRef)
    * Resolves role name to role ID
    * Returns list of AuthMngr permissions which can be directly put to/compared with the running state.
    */
   public Map<String, AuthorizationManager.Permission> transformDsPermissionsToAuthMgrPermissions(List<Permission> dsPermissions, Map<String, ManagedObjectReference> resolvedEntities) {
      Map<String, AuthorizationManager.Permission> authMgrPermissions = new HashMap<>();

      // get role names and IDs for checking if role ID is valid
      // and for role ID to name resolution
      List<AuthorizationManager.Role> roles = Arrays.asList(vpxdClient.getAuthMgr().getRoleList());
      // Keyed by role name, valued by role ID. If two roles share a name, the later one in the
      // list wins.
      Map<String, Integer> roleIdsToNamesMap = new HashMap<>();
      roles.forEach(role -> {
         final Integer integer = roleIdsToNamesMap.put(role.getName(), role.getRoleId());
      });

      // The first unresolved entity or role aborts the whole conversion; no partial map is
      // returned.
      for (Permission dsPerm: dsPermissions) {
         final String entityPath = dsPerm.getEntity();
         // getResolvedEntities leaves out paths that did not resolve, so a missing key means the
         // path failed to resolve or was never passed in.
         final ManagedObjectReference entity = resolvedEntities.get(entityPath);

         // if entity couldn't be resolved from the vCenter SDK, don't attempt to set permissions on it
         if (entity == null) {
            final String errMsg = String.format("Failed to resolve entity with path %s", entityPath);
            logger.error(errMsg);
            throw new EntityNotFoundException(errMsg);
         }

         final String roleName = dsPerm.getRoleName();
         final Integer roleId = roleIdsToNamesMap.get(roleName);

         // resolve role name to ID
         if (roleId == null) {
            final String errMsg = String.format("Failed to resolve role name %s to an ID", roleName);
            logger.error(errMsg);
            throw new RoleNotFoundException(errMsg);
         }

         AuthorizationManager.Permission authMgrPerm = new AuthorizationManager_Impl.PermissionImpl();
         // The principal is dereferenced twice, so a permission without one fails here with a
         // NullPointerException.
         authMgrPerm.setPrincipal(dsPerm.getPrincipal().getName());
         authMgrPerm.setEntity(entity);
         authMgrPerm.setGroup(dsPerm.getPrincipal().getGroup());
         authMgrPerm.setPropagate(dsPerm.getPropagate());
         authMgrPerm.setRoleId(roleId);

         // Keyed by the permission's string form. Desired entries that produce the same string
         // collapse into one, and the later entry wins.
         authMgrPermissions.put(authMgrPerm.toString(), authMgrPerm);
      }

      return authMgrPermissions;

   }

   /**
    * Receives list of AuthMgr permissions (used for running state) and converts them to list of inventoryAuthConfig permissions
    * Path resolution is done for entity and role Id: there is role ID to name resolution
    */
   public List<Permission> convertToRunningStatePermissions(List<AuthorizationManager.Permission> entityPermissions) {
      List<Permission> permList = new ArrayList<>();

      // get role names and IDs for checking if role ID is valid and for role ID to name resolution
      final List<AuthorizationManager.Role> roles = Arrays.asList(vpxdClient.getAuthMgr().getRoleList());
      // Keyed by role ID, valued by role name. For a repeated ID, the later role overwrites the
      // earlier one.
      Map<Integer, String> roleIdsToNamesMap = new HashMap<>();
      roles.forEach(role -> {
         final String s = roleIdsToNamesMap.put(role.getRoleId(), role.getName());
      });

      for (AuthorizationManager.Permission perm : entityPermissions) {
         Permission invtPerm = new Permission();
         Principal invtPrincipal = new Principal();

         // Each permission costs a stub plus one remote name and parent lookup per ancestor while
         // the path is built.
         ManagedEntity permEntity = vpxdClient.createStub(ManagedEntity.class, perm.getEntity());
         String permissionAbsPath = pathResolver.constructAbsolutePathToEntity(permEntity);

         invtPerm.setEntity(permissionAbsPath);
         invtPrincipal.setName(perm.getPrincipal());
         invtPrincipal.setGroup(perm.isGroup());
         invtPerm.setPrincipal(invtPrincipal);
         invtPerm.setPropagate(perm.isPropagate());

         // Get role name from ID:
         int roleId = perm.getRoleId();
         String roleName = roleIdsToNamesMap.get(roleId);

         // Can't find roleName by roleId:
         if (roleName == null) {
            final String errMsg = String.format("Role %d not found", roleId);
            logger.error(errMsg);
            throw new RoleNotFoundException(errMsg);
         }

         logger.info(String.format("Resolved roleId %d to: %s", roleId, roleName));

         invtPerm.setRoleName(roleName);

         logger.info(String.format("Adding permission info: %s", invtPerm.toString()));
         permList.add(invtPerm);
      }
      return permList;
   }

   /**
    * Receives set of managed object references
    * Returns list in format of paths to be put in the inventoryAuthConfig
    */
   public List<String> convertToRunningStateEntities(Set<ManagedObjectReference> taggedSpEntities) {
      // Output order follows the set's iteration order; an empty set gives an empty list.
      List<String> speList = new ArrayList<>();
      for (ManagedObjectReference moref : taggedSpEntities) {
         ManagedEntity spEntity = vpxdClient.createStub(ManagedEntity.class, moref);
         speList.add(pathResolver.constructAbsolutePathToEntity(spEntity));
      }

      return speList;
   }
}

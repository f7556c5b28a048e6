/*
 * Imports authorization settings from a parsed config map onto the target system: privileges
 * first, then roles, then global permissions. apply() validates cross-references, opens an
 * authorization client from the SAML token set through setSamlToken(), and runs the three steps in
 * that order. The order matters because applyRoles() records source role id to name in
 * _sourceRoleNames, and applyGlobalPermissions() uses that record to move permission role ids onto
 * the target's ids. Each step logs failures for single entries and continues. A step returns false
 * only when a shared call, such as listing what exists on the target, fails.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.ConfigsTypes;
import com.vmware.appliance.infraprofile.Notification;
import com.vmware.appliance.infraprofile.Notifications;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.vapi.authz.AuthzServiceUtil;
import com.vmware.appliance.infraprofile.vc.session.util.ServiceUtil;
import com.vmware.cis.authorization.client.AuthorizationServiceClient;
import com.vmware.vim.binding.dataservice.accesscontrol.AccessControl;
import com.vmware.vim.binding.dataservice.accesscontrol.Privilege;
import com.vmware.vim.binding.dataservice.accesscontrol.Role;
import com.vmware.vim.binding.impl.dataservice.accesscontrol.AccessControlImpl;
import com.vmware.vim.binding.impl.dataservice.accesscontrol.PrincipalImpl;
import com.vmware.vim.binding.impl.dataservice.accesscontrol.PrivilegeImpl;
import com.vmware.vim.binding.impl.dataservice.accesscontrol.RoleImpl;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.vmodl.fault.SecurityError;
import com.vmware.vim.sso.admin.client.AdminClient;
import com.vmware.vim.sso.client.SamlToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Imports AuthZ data (privileges, roles and global permissions)
 *
 */
public class AuthZDataImporter implements IConfigImporter {

   private static final Log _log = LogFactory.getLog(AuthZDataImporter.class);

   /**
    * Created in apply() from _token; the apply* methods call it directly, so calling them without
    * apply() first fails with an exception that their outer catch turns into false.
    */
   private AuthorizationServiceClient _authzClient;
   private AuthzServiceUtil _authzServiceUtil;
   /**
    * Set per applyGlobalPermissions() call to look up solution users, and disposed in that call's
    * finally block.
    */
   private AdminClient _adminClient;
   /**
    * Holds whatever setSamlToken() received last. apply() uses it for the authorization client,
    * and applyGlobalPermissions() uses it for the SSO admin client.
    */
   private SamlToken _token;
   /**
    * Source role id to role name, filled by applyRoles() so that global permissions can be pointed
    * at the target's id for the same role name.
    */
   private Map<Long, String> _sourceRoleNames = new HashMap<Long, String>();

   /**
    * Checks only references inside the config: every privilege a role names must be listed under
    * "Privileges" or be internal, and every role a global permission names must be listed under
    * "Roles" or be a built-in or solution-user role. The status starts VALID and becomes INVALID
    * at the first unresolved reference. Each bad reference adds its own error notification. For
    * example, a role listing privilege "X" that appears in neither set gives one error. A null or
    * empty config returns VALID right away, without setting notifications.
    */
   @Override
   public ConfigsTypes.ValidationResult validate(Map<String, Object> config) {

      _log.info("Validating input config");

      ConfigsTypes.ValidationResult results = new ConfigsTypes.ValidationResult();
      results.setStatus(ConfigsTypes.ValidationStatus.VALID);

      List<Notification> allErrNotifications = new ArrayList<Notification>();
      if (config == null || config.isEmpty()) {
         return results;
      }

      // A missing section is treated as an empty list. Each entry must be a LinkedHashMap, or the
      // cast throws ClassCastException.
      @SuppressWarnings("unchecked")
      List<Object> sourcePrivileges = config.get("Privileges") == null ? new ArrayList<Object>() : (List<Object>) config.get("Privileges");
      List<String> validPrivilgeList = new ArrayList<String>();
      for (Object priv : sourcePrivileges) {
         @SuppressWarnings("unchecked")
         HashMap<String, Object> eachPriv = (LinkedHashMap<String, Object>) priv;
         validPrivilgeList.add((String) eachPriv.get("id"));
      }

      @SuppressWarnings("unchecked")
      List<Object> sourceRoles = config.get("Roles") == null ? new ArrayList<Object>() : (List<Object>) config.get("Roles");
      List<Long> validRoleList = new ArrayList<Long>();
      for (Object role : sourceRoles) {
         @SuppressWarnings("unchecked")
         HashMap<String, Object> eachRole = (LinkedHashMap<String, Object>) role;
         // Role ids must arrive as Integer and are widened to Long, so the contains() checks below
         // compare Long against Long.
         validRoleList.add(new Long(((Integer) eachRole.get("id")).intValue()));
      }

      for (Object role : sourceRoles) {
         @SuppressWarnings("unchecked")
         HashMap<String, Object> eachRole = (LinkedHashMap<String, Object>) role;
         @SuppressWarnings("unchecked")
         List<Object> privList = (ArrayList<Object>) eachRole.get("privilegeId");
         if (null != privList && !privList.isEmpty()) {
            // check if there is a role with a privilege that's not defined
            for (Object priv : privList) {
               String privId = (String) priv;
               // Internal privileges pass without a definition in the config.
               if (!Constants.AUTHZ_INTERNAL_PRIVS.contains(privId)
                     && !validPrivilgeList.contains(privId)) {
                  Notifications keyNotFoundNotif = new Notifications();
                  keyNotFoundNotif.setErrors(NotificationUtil.createNotificationList(
                        "infraprofile.genericValidation.invalidFileFormat",
                        "Invalid privilege " + priv, "Remove undefined privilege or define privilege"));
                  allErrNotifications.addAll(keyNotFoundNotif.getErrors());
                  results.setStatus(ConfigsTypes.ValidationStatus.INVALID);
                  _log.error("Invalid roles list");
               }
            }
         }
      }

      @SuppressWarnings("unchecked")
      List<Object> sourceGlobalPermissions = config.get("Global Permissions") == null ? new ArrayList<Object>() : (List<Object>) config.get("Global Permissions");
      for (Object globalPermission : sourceGlobalPermissions) {
         @SuppressWarnings("unchecked")
         HashMap<String, Object> eachGlobalPermission = (LinkedHashMap<String, Object>) globalPermission;
         @SuppressWarnings("unchecked")
         List<Object> roleList = (ArrayList<Object>) eachGlobalPermission.get("roles");
         // check if there is a global permission for a role that's not
         // defined (built-in, solution user or custom role)
         if (null != roleList && !roleList.isEmpty()) {

            for (Object role : roleList) {
               Long roleId = new Long(((Integer) role).intValue());
               // Built-in and solution-user role ids exist on every target, so they need no entry
               // under "Roles".
               if (!AuthzServiceUtil.isBuiltInRole(roleId) &&
                     !AuthzServiceUtil.isSolutionUserRole(roleId) &&
                     !validRoleList.contains(roleId)) {
                  Notifications keyNotFoundNotif = new Notifications();
                  keyNotFoundNotif.setErrors(NotificationUtil.createNotificationList(
                        "infraprofile.genericValidation.invalidFileFormat",
                        "Invalid role id " + role, "Remove undefined role or define role"));
                  allErrNotifications.addAll(keyNotFoundNotif.getErrors());
                  results.setStatus(ConfigsTypes.ValidationStatus.INVALID);
                  _log.error("Invalid global permissions list");
               }
            }
         }
      }

      Notifications alllNotfs = new Notifications();
      alllNotfs.setErrors(allErrNotifications);
      results.setNotifications(alllNotfs);

      return results;
   }

   /**
    * Returns true only when all three sections are present and each apply step succeeds. A missing
    * key leaves its flag false, so the result is false even when nothing failed.
    */
   @Override
   public boolean apply(Map<String, Object> config) {

      try {
         ConfigsTypes.ValidationResult validationResult = validate(config);
         // Any error notification stops the import before anything is written to the target.
         if (!validationResult.getNotifications().getErrors().isEmpty()) {
            _log.error("Invalid config, skipping import");
            return false;
         }
      } catch (Exception e) {
         _log.error("Failed to validate config", e);
         return false;
      }

      try {
         // The client must exist before the apply* calls below, which all read _authzClient.
         _authzServiceUtil = new AuthzServiceUtil();
         _authzClient = _authzServiceUtil.getAuthzClient(_token);
      } catch (Exception e) {
         _log.error("Failed to get AuthzClient", e);
         return false;
      }

      boolean ifAppyPrivileges = false;
      boolean ifApplyRoles = false;
      boolean ifApplyGlobalPermissions = false;

      if (config == null) {
         return false;
      }

      // Privileges go first so that the roles created next can refer to them.
      if (config.containsKey("Privileges")) {
         @SuppressWarnings("unchecked")
         List<Object> sourcePrivileges = (List<Object>) config.get("Privileges");
         ifAppyPrivileges = applyPrivileges(sourcePrivileges);
      }

      // Must run before global permissions, since it fills _sourceRoleNames, which mapRoleId()
      // reads.
      if (config.containsKey("Roles")) {
         @SuppressWarnings("unchecked")
         List<Object> sourceRoles = (List<Object>) config.get("Roles");
         ifApplyRoles = applyRoles(sourceRoles);
      }

      if (config.containsKey("Global Permissions")) {
         @SuppressWarnings("unchecked")
         List<Object> sourceGlobalPermissions = (List<Object>) config.get("Global Permissions");
         ifApplyGlobalPermissions = applyGlobalPermissions(sourceGlobalPermissions);
      }

      return ifAppyPrivileges && ifApplyRoles && ifApplyGlobalPermissions;
   }

   @Override
   public void setSamlToken(SamlToken token) {
      this._token = token;
   }

   /*
    * Applies privileges on target system
    */
   public boolean applyPrivileges(List<Object> sourcePrivileges) {

      _log.info("Applying privileges");

      try {
         List<Privilege> existingPrivilegesList = (List<Privilege>) _authzClient.getPrivileges();
         // Used only to pick the log message; addOrUpdatePrivilege() is called whether or not the
         // id already exists.
         Map<String, Privilege> existingPrivilegesMap = getPrivilegesIdMap(existingPrivilegesList);

         for (Object priv : sourcePrivileges) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> eachPriv = (LinkedHashMap<String, Object>) priv;

            PrivilegeImpl impl = new PrivilegeImpl();
            for (Map.Entry<String, Object> privObj : eachPriv.entrySet()) {
               if (privObj != null) {
                  String key = privObj.getKey();
                  switch (key) {
                     case "id":
                        impl.setId((String) privObj.getValue());
                        break;
                     case "description":
                        impl.setDescription((String) privObj.getValue());
                        break;
                     case "group":
                        impl.setGroup((String) privObj.getValue());
                        break;
                     case "isOnParent":
                        impl.setIsOnParent((Boolean) privObj.getValue());
                        break;
                     default:
                        break;
                  }
               }
            }

            try {
               if (Constants.AUTHZ_INTERNAL_PRIVS.contains(impl.getId())) {
                  _log.debug("Skipping system privilege: " + impl.getId());
                  continue;
               }

               // Check if it is an override or just adding new privilege
               if (existingPrivilegesMap.keySet().contains(impl.getId())) {
                  _log.debug("Overriding privilege: " + impl.getId());
               } else {
                  _log.debug("Adding privilege: " + impl.getId());
               }

               _authzClient.addOrUpdatePrivilege(impl.getId(), impl.getDescription(), impl.getGroup(),
                     impl.getIsOnParent());

               _log.info("Successfully added or updated privilege: " + impl.getId());
            } catch (SecurityError e) {
               _log.error("Failed to add or update privilege: " + impl.getId() +
                     ". User does not have sufficient privileges, try administrator.");
            } catch (Exception e) {
               _log.error("Failed to add or update privilege: " + impl.getId(), e);
            }
         }
      } catch (Exception e) {
         _log.error("Failed to apply privileges", e);
         return false;
      }

      return true;

   }

   /*
    * Applies roles on target system
    */
   public boolean applyRoles(List<Object> sourceRoles) {

      _log.info("Applying roles");
      // Clearing drops mappings from an earlier call, so only the roles in this call feed
      // mapRoleId().
      _sourceRoleNames.clear();

      try {
         List<Role> existingRoleList = (List<Role>) _authzClient.getRoles();
         Map<String, Role> existingRoleNameMap = getRolesNameMap(existingRoleList);

         for (Object role : sourceRoles) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> eachRole = (LinkedHashMap<String, Object>) role;

            RoleImpl impl = new RoleImpl();
            for (Map.Entry<String, Object> roleObj : eachRole.entrySet()) {
               if (roleObj != null) {
                  String key = roleObj.getKey();
                  switch (key) {
                     case "privilegeId":
                        @SuppressWarnings("unchecked")
                        List<Object> strlist = (ArrayList<Object>) roleObj.getValue();

                        // Stays null when the list is missing or empty. The add branch below turns
                        // null into an empty list.
                        String[] strArr = null;

                        if (strlist != null && !strlist.isEmpty()) {
                           strArr = new String[strlist.size()];

                           for (int i = 0; i < strlist.size(); i++) {
                              strArr[i] = (String) strlist.get(i);
                           }
                        }
                        impl.setPrivilegeId(strArr);
                        break;
                     case "id":
                        // Same Integer-to-Long widening as in validate(); a role id in any other
                        // numeric type throws ClassCastException.
                        impl.setId(new Long(((Integer) roleObj.getValue()).intValue()));
                        break;
                     case "name":
                        impl.setName((String) roleObj.getValue());
                        break;
                     case "description":
                        impl.setDescription((String) roleObj.getValue());
                        break;
                     default:
                        break;
                  }
               }
            }

            // Recorded before the skip and override checks, so built-in roles are also mapped by
            // name. Recording is also done before impl's id is replaced with the target id at the
            // update step.
            _sourceRoleNames.put(impl.getId(), impl.getName());
            try {
               // Check if it is an override or just adding new role
               if (existingRoleNameMap.containsKey(impl.getName())) {
                  Role existingRole = existingRoleNameMap.get(impl.getName());

                  if (AuthzServiceUtil.isBuiltInRole(existingRole.getId()) ||
                        AuthzServiceUtil.isSolutionUserRole(existingRole.getId())) {
                     _log.debug("Skipping system built-in or solution user role: " + impl.getName());
                     continue;
                  }

                  _log.debug("Overriding role: " + impl.getName());
                  // Copies the target's id into the role so updateRole() changes the existing role
                  // and does not create a second one with the same name.
                  impl.setId(existingRole.getId());
                  _authzClient.updateRole(impl);

                  _log.info("Successfully updated role: " + impl.getName());
               } else {
                  _log.debug("Adding role: " + impl.getName());
                  // Copied into a new ArrayList so addRole() gets a list independent of the role's
                  // array.
                  List<String> privilegeIdList = impl.getPrivilegeId() == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(impl.getPrivilegeId()));
                  _authzClient.addRole(impl.getName(), impl.getDescription(), privilegeIdList);
                  _log.info("Successfully added role: " + impl.getName());
               }

            } catch (SecurityError e) {
               _log.error("Failed to add or update role: " + impl.getName() +
                     ". User does not have sufficient privileges, try administrator.");
            } catch (Exception e) {
               _log.error("Failed to add or update role: " + impl.getName(), e);
            }
         }
      } catch (Exception e) {
         _log.error("Failed to apply roles", e);
         return false;
      }

      return true;
   }

   /*
    * Apply global permissions on target system
    */
   public boolean applyGlobalPermissions(List<Object> sourceGlobalPermissions) {

      _log.info("Applying global permissions");

      try {
         List<AccessControl> existingGlobalPermissionList = (List<AccessControl>) _authzClient
               .getGlobalAccessControlList();
         Map<String, AccessControl> existingGlobalPermissionNameMap = getGlobalPermissionNameMap(
               existingGlobalPermissionList);
         // Read after applyRoles(), so roles added in that step are present with the ids the
         // target assigned.
         Map<String, Role> targetRoleNameMap = getRolesNameMap((List<Role>) _authzClient.getRoles());

         ServiceRegistration.Endpoint[] ssoEps = ServiceUtil.getSsoAndStsEndPoint();
         // Uses the first endpoint returned; the admin client is only needed for the solution-user
         // lookup below.
         _adminClient = ServiceUtil.getAuthenticatedSsoAdminClient(ssoEps[0], _token);

         for (Object globalPermission : sourceGlobalPermissions) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> eachGlobalPermission = (LinkedHashMap<String, Object>) globalPermission;

            AccessControlImpl impl = new AccessControlImpl();
            for (Map.Entry<String, Object> globalPermissionObj : eachGlobalPermission.entrySet()) {
               if (globalPermissionObj != null) {
                  String key = globalPermissionObj.getKey();
                  switch (key) {
                     case "roles":
                        @SuppressWarnings("unchecked")
                        List<Object> longlist = (ArrayList<Object>) globalPermissionObj.getValue();
                        long[] longArr = null;
                        if (longlist != null && !longlist.isEmpty()) {
                           longArr = new long[longlist.size()];
                           for (int i = 0; i < longlist.size(); i++) {
                              // Role ids are widened from Integer, as in validate(), and mapped to the
                              // target's id for the same role name.
                              longArr[i] = mapRoleId(new Long(((Integer) longlist.get(i)).intValue()), targetRoleNameMap);
                           }
                        }
                        impl.setRoles(longArr);
                        break;
                     case "principal":
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> principal  = (LinkedHashMap<String, Object>)globalPermissionObj.getValue();
                        // The principal entry must be a map with a string "name" and a Boolean
                        // "group".
                        PrincipalImpl singlePricipal = new PrincipalImpl((String)principal.get("name"), (Boolean)principal.get("group"));
                        impl.setPrincipal(singlePricipal);
                        break;
                     case "propagate":
                        impl.setPropagate((Boolean) globalPermissionObj.getValue());
                        break;
                     default:
                        break;
                  }
               }
            }

            // Read outside the per-entry try: an entry without a "principal" key fails here and
            // ends the step with false.
            String singleGlobalPermissionName = impl.getPrincipal().getName();
            try {
               String principalName = singleGlobalPermissionName.split("\\\\")[1];
               // Compared against the full name, including its domain part, not the split one.
               if (Constants.AUTHZ_INTERNAL_USERS.contains(singleGlobalPermissionName)) {
                  _log.warn("Skipping internal user: " + singleGlobalPermissionName);
                  continue;
               }

               if(_adminClient.getPrincipalDiscovery().findSolutionUser(principalName) != null){
                  _log.debug("Skipping solution user: " + singleGlobalPermissionName);
                  continue;
               }

               // Check if it is an override or just adding new global permission
               if (existingGlobalPermissionNameMap.containsKey(singleGlobalPermissionName)) {
                  _log.debug("Overriding global permission: " + singleGlobalPermissionName);
               } else {
                  _log.debug("Adding global permission: " + singleGlobalPermissionName);
               }

               List<AccessControl> globalPermissionsToAdd = new ArrayList<AccessControl>();
               globalPermissionsToAdd.add(impl);

               _authzClient.addGlobalAccessControlList(globalPermissionsToAdd);

               _log.info("Successfully added or updated global permission: " + singleGlobalPermissionName);
            } catch (SecurityError e) {
               _log.error("Failed to add or update global permission: " + singleGlobalPermissionName +
                     ". User does not have sufficient privileges, try administrator.");
            } catch (Exception e) {
               _log.error("Failed to add or update global permission: " + singleGlobalPermissionName,
                     e);
            }
         }
      } catch (Exception e) {
         _log.error("Failed to apply global permissions", e);
         return false;
      } finally {
         // Disposes the admin client whether the step succeeded or failed.
         if (_adminClient != null) {
            _adminClient.dispose();
         }
      }

      return true;
   }

   /**
    * Maps a source role id to the target id for the same role name, using names recorded by
    * applyRoles() and the target's current roles. For example, if source id 1001 was recorded as
    * "Auditor" and the target's "Auditor" has id 2005, the result is 2005. An id with no recorded
    * name, or a name the target lacks, is returned unchanged.
    */
   private long mapRoleId(long sourceId, Map<String, Role> targetRoleNameMap) {
      String name = _sourceRoleNames.get(sourceId);
      Role target = name == null ? null : targetRoleNameMap.get(name);
      return target == null ? sourceId : target.getId();
   }

   /**
    * getPrivilegesIdMap returns Map of privileges for given privilege Id list
    */
   public static Map<String, Privilege> getPrivilegesIdMap(List<Privilege> privilegesIdList) {
      Map<String, Privilege> privilegesIdMap = new HashMap<>();
      if (privilegesIdList == null || privilegesIdList.isEmpty()) {
         return privilegesIdMap;
      }
      for (Privilege privilege : privilegesIdList) {
         privilegesIdMap.put(privilege.getId(), privilege);
      }
      return privilegesIdMap;
   }

   /**
    * getRolesNameMap returns Map of roles for given roles list
    */
   public static Map<String, Role> getRolesNameMap(List<Role> rolesList) {
      Map<String, Role> rolesNameMap = new HashMap<>();
      if (rolesList == null || rolesList.isEmpty()) {
         return rolesNameMap;
      }
      for (Role role : rolesList) {
         rolesNameMap.put(role.getName(), role);
      }
      return rolesNameMap;
   }

   /**
    * getGlobalPermissionNameMap returns Map of global permissions for given global permission list
    */
   public static Map<String, AccessControl> getGlobalPermissionNameMap(List<AccessControl> globalPermissionsList) {
      Map<String, AccessControl> globalPermissionsNameMap = new HashMap<>();
      if (globalPermissionsList == null || globalPermissionsList.isEmpty()) {
         return globalPermissionsNameMap;
      }
      for (AccessControl globalPermission : globalPermissionsList) {
         globalPermissionsNameMap.put(globalPermission.getPrincipal().getName(), globalPermission);
      }
      return globalPermissionsNameMap;
   }
}

/*
 * Exports authorization settings (global permissions, privileges and roles) using an
 * authorization-service client built from the SAML token, so setSamlToken must be called before
 * getConfigs. getConfigs creates the client, fetches each collection through getDetails and
 * converts it into profile objects. The conversion drops internal and solution users, internal
 * privileges, and built-in and solution-user roles. If no client can be obtained, an empty map is
 * returned. Each conversion turns a null collection into an empty list, and a failure in the
 * global-permission step leaves that list holding only the entries converted before the failure.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.vapi.authz.AuthzServiceUtil;
import com.vmware.appliance.infraprofile.vc.session.util.ServiceUtil;
import com.vmware.appliance.vcenter.settings.v1.config.components.authcommon.Principal;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.GlobalPermission;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.Privileges;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.Roles;
import com.vmware.cis.authorization.client.AuthorizationServiceClient;
import com.vmware.vim.binding.dataservice.accesscontrol.AccessControl;
import com.vmware.vim.binding.dataservice.accesscontrol.Privilege;
import com.vmware.vim.binding.dataservice.accesscontrol.Role;
import com.vmware.vim.binding.impl.dataservice.accesscontrol.AccessControlImpl;
import com.vmware.vim.binding.impl.dataservice.accesscontrol.PrivilegeImpl;
import com.vmware.vim.binding.impl.dataservice.accesscontrol.RoleImpl;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.sso.admin.client.AdminClient;
import com.vmware.vim.sso.admin.exception.NoPermissionException;
import com.vmware.vim.sso.admin.exception.NotAuthenticatedException;
import com.vmware.vim.sso.client.SamlToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuthZDataCollector implements IConfigCollector {

    private static final Log _log = LogFactory.getLog(AuthZDataCollector.class);

    /**
     * Assigned in getConfigs and read by getDetails and the global-permission conversion, so those
     * methods only work once getConfigs has set it.
     */
    private AuthorizationServiceClient _authzClient;

    private AuthzServiceUtil _authzServiceUtil;

    /**
     * Created inside each global-permission conversion and disposed in that method's finally
     * block.
     */
    private AdminClient _adminClient;

    /**
     * Null unless setSamlToken was called. It is passed both to the authz client factory and to
     * the SSO admin client.
     */
    private SamlToken _token;

    @Override
    public Map<String, Object> getConfigs() {
        Map<String, Object> configs = new LinkedHashMap<>();
        try {
            _authzServiceUtil = new AuthzServiceUtil();
            _authzClient = _authzServiceUtil.getAuthzClient(_token);
        } catch (Exception e) {
            _log.error("Failed to get AuthzClient", e);
            // Returning here skips all three fetches, so the caller gets an empty map rather than
            // partial sections.
            return configs;
        }

        // Only the runtime type of the new instance matters: it selects which collection
        // getDetails fetches, and the instance itself is discarded.
        Collection<AccessControl> globalPermissions = getDetails(new AccessControlImpl());
        configs.put("Global Permissions", getGlobalPermissionListConfigs(globalPermissions));

        Collection<Privilege> privileges = getDetails(new PrivilegeImpl());
        configs.put("Privileges", getPrivilegeListConfigs(privileges));

        Collection<Role> roles = getDetails(new RoleImpl());
        configs.put("Roles", getRoleListConfigs(roles));

        // Closed only after all conversions, because the global-permission conversion still calls
        // _authzClient.getRoles.
        _authzServiceUtil.close();
        return configs;
    }

    /**
     * For given list of global permissions convert into list of Global Permissions configs.
     *
     * @param globalPermissions Global Permissions
     * @return List of global permissions
     */
    private List<GlobalPermission> getGlobalPermissionListConfigs(Collection<AccessControl> globalPermissions) {
        List<GlobalPermission> globalPermissionList = new ArrayList<>();
        try {
            // Roles are fetched again here so that the numeric role ids in each permission can be
            // turned into role names.
            List<Role> existingRoleList = (List<Role>) _authzClient.getRoles();
            Map<Long, Role> existingRolesIdMap = getRolesIdMap(existingRoleList);

            if (globalPermissions != null) {
                ServiceRegistration.Endpoint[] ssoEps = ServiceUtil.getSsoAndStsEndPoint();
                // The first SSO endpoint is used to build an admin client, which is needed only to
                // recognise solution users.
                _adminClient = ServiceUtil.getAuthenticatedSsoAdminClient(ssoEps[0], _token);

                for (AccessControl gp : globalPermissions) {
                    boolean isSolutionUser = false;
                    // The principal name is split on a backslash and the part after it is looked
                    // up, e.g. "DOMAIN\alice" is looked up as "alice".
                    if (_adminClient.getPrincipalDiscovery().findSolutionUser(gp.getPrincipal().getName().split("\\\\")[1]) != null) {
                        isSolutionUser = true;
                    }

                    // AUTHZ_INTERNAL_USERS is matched against the full name, including the domain,
                    // while the solution-user check used only the part after the backslash.
                    if (!Constants.AUTHZ_INTERNAL_USERS.contains(gp.getPrincipal().getName()) && !isSolutionUser) {
                        GlobalPermission eachGlobalPermission = new GlobalPermission();

                        Principal eachPrincipal = new Principal();
                        eachPrincipal.setName(gp.getPrincipal().getName());
                        eachPrincipal.setGroup(gp.getPrincipal().isGroup());
                        eachGlobalPermission.setPrincipal(eachPrincipal);

                        List<String> roleNames = new ArrayList<>();
                        for (long roleId : gp.getRoles()) {
                            roleNames.add(existingRolesIdMap.get(roleId).getName());
                        }
                        // A permission with no roles gets no role list at all rather than an empty
                        // one.
                        if (roleNames.size() > 0) {
                            eachGlobalPermission.setRoleNames(roleNames);
                        }

                        eachGlobalPermission.setPropagate(gp.isPropagate());
                        globalPermissionList.add(eachGlobalPermission);
                    }
                }
            } else {
                _log.info("No global permissions Info to export");
            }
        } catch (NotAuthenticatedException e) {
            _log.error("User is not authenticated to find solution user", e);
        } catch (NoPermissionException e) {
            _log.error("User is not authorized to find solution user", e);
        } catch (Exception e) {
            _log.error("Exception occurred while retrieving Global Permissions.", e);
        } finally {
            if (_adminClient != null) {
                _adminClient.dispose();
            }
        }

        return globalPermissionList;
    }

    /**
     * For the given list of privileges, convert into list of privilege configs.
     *
     * @param privileges Privileges
     * @return List of privileges
     */
    private List<Privileges> getPrivilegeListConfigs(Collection<Privilege> privileges) {
        List<Privileges> privilegeList = new ArrayList<>();
        if (privileges != null) {
            for (Privilege priv : privileges) {
                // Privileges are filtered by id, using the same internal set that is removed from
                // role privilege lists below.
                if (!Constants.AUTHZ_INTERNAL_PRIVS.contains(priv.getId())) {
                    Privileges eachPrivilege = new Privileges();

                    eachPrivilege.setId(priv.getId());
                    eachPrivilege.setDescription(priv.getDescription());
                    eachPrivilege.setGroup(priv.getGroup());
                    eachPrivilege.setIsOnParent(priv.getIsOnParent());

                    privilegeList.add(eachPrivilege);
                }
            }
        } else {
            _log.info("No privileges Info to export");
        }

        return privilegeList;
    }

    /**
     * For given list of role, convert into list of roles configs
     *
     * @param roles Roles
     * @return List of role configs.
     */
    private List<Roles> getRoleListConfigs(Collection<Role> roles) {
        List<Roles> roleList = new ArrayList<>();
        if (roles != null) {
            for (Role role : roles) {
                // Built-in and solution-user roles are skipped by id, so only roles the user
                // created are exported.
                if (!AuthzServiceUtil.isBuiltInRole(role.getId()) && !AuthzServiceUtil.isSolutionUserRole(role.getId())) {
                    Roles eachRole = new Roles();

                    eachRole.setName(role.getName());
                    eachRole.setDescription(role.getDescription());

                    // Copied into an ArrayList because the list from Arrays.asList is fixed-size
                    // and removeAll on it could throw UnsupportedOperationException.
                    List<String> privileges = new ArrayList<>(Arrays.asList(role.getPrivilegeId()));
                    privileges.removeAll(Constants.AUTHZ_INTERNAL_PRIVS);

                    eachRole.setPrivilegeIds(privileges);
                    roleList.add(eachRole);
                }
            }
        } else {
            _log.info("No roles Info to export");
        }

        return roleList;
    }

    /**
     * set SAMLToken which can be used later
     */
    @Override
    public void setSamlToken(SamlToken token) {
        _token = token;
    }

    /**
     * Get generic details from sso authz endpoint.
     *
     * @param input AuthZ details object.
     * @param <T>   return generic object.
     * @return return generic object
     */
    private <T> Collection<T> getDetails(T input) {
        // Stays null when the fetch throws or the input matches none of the three types; every
        // caller treats null as nothing to export.
        Collection<T> details = null;
        try {
            if (input instanceof Privilege) {
                details = _authzClient.getPrivileges();
            } else if (input instanceof Role) {
                details = _authzClient.getRoles();
            } else if (input instanceof AccessControl) {
                details = _authzClient.getGlobalAccessControlList();
            }
        } catch (Exception e) {
            _log.error("Failed to get Authz info", e);
        }
        return details;
    }

    /**
     * Return a map of the provided roles keyed by role id
     *
     * @param rolesList list of roles
     * @return HashMap of that list
     */
    public static Map<Long, Role> getRolesIdMap(List<Role> rolesList) {
        // If two roles share an id, the later one in the list replaces the earlier one; a null or
        // empty list gives an empty map.
        Map<Long, Role> rolesIdMap = new HashMap<>();
        if (rolesList != null && !rolesList.isEmpty()) {
            for (Role role : rolesList) {
                rolesIdMap.put(role.getId(), role);
            }
        }

        return rolesIdMap;
    }
}

/*
 * Exports the custom privileges, roles and global permissions of the authorization service into an
 * ordered map. Its sections match what AuthZDataImporter reads back. setSamlToken must be called
 * first, because getConfigs uses the token for both the authorization client and the SSO admin
 * client. Each section is fetched, stripped of internal and system entries, and turned into
 * generic maps by Jackson. filterConfig then removes the bookkeeping keys. If no connection can be
 * made, the result is an empty map; a later failure returns the sections added so far.
 */
package com.vmware.appliance.infraprofilev1.plugins;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.appliance.infraprofile.vapi.authz.AuthzServiceUtil;
import com.vmware.appliance.infraprofile.vc.session.util.ServiceUtil;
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
import com.vmware.vim.sso.client.SamlToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuthZDataCollector implements IConfigCollector {
    private static final Log _log = LogFactory.getLog(AuthZDataCollector.class);
    /**
     * Both the client and the util are rebuilt on every getConfigs call. getDetails reads
     * _authzClient, so it may only run after the client is set.
     */
    private AuthorizationServiceClient _authzClient;
    private AuthzServiceUtil _authzServiceUtil;
    private AdminClient _adminClient;
    private SamlToken _token;

    @Override
    public Map<String, Object> getConfigs() {
        Map<String, Object> configs = new LinkedHashMap<>();
        try {
            _authzServiceUtil = new AuthzServiceUtil();
            _authzClient = _authzServiceUtil.getAuthzClient(_token);
        } catch (Exception e) {
            _log.error("Failed to get AuthzClient", e);
            // Without a client nothing is exported, not even the comment entry.
            return configs;
        }
        // configs is a LinkedHashMap, so this note comes first in the export, followed by
        // Privileges, Roles and Global Permissions.
        configs.put("comment", "Users shouldn't manually modify exported config for this plugin");

        // Each fetch catches its own error and yields null. That leaves the section out of the
        // export, with only an info log.
        Collection<Privilege> privileges = getDetails(new PrivilegeImpl());
        Collection<Role> roles = getDetails(new RoleImpl());
        Collection<AccessControl> globalPermissions = getDetails(new AccessControlImpl());

        try {
            //mapper for converting java object to generic map
            ObjectMapper oMapper = new ObjectMapper();

            // add authz data to configs
            if (privileges != null) {
                List<Object> privilegeList = new ArrayList<>();
                for (Privilege priv : privileges) {
                    if (!Constants.AUTHZ_INTERNAL_PRIVS.contains(priv.getId())) {
                        // convertValue to Map produces a LinkedHashMap, and filterSubComponent
                        // later casts each entry to that type.
                        Map<String, Object> map = oMapper.convertValue(priv, Map.class);
                        privilegeList.add(map);
                    }
                }
                configs.put("Privileges", privilegeList);
            } else {
                _log.info("No privileges Info to export");
            }

            if (roles != null) {
                List<Object> roleList = new ArrayList<>();
                for (Role role : roles) {
                    // Built-in and solution user roles are not exported. Internal privileges are
                    // removed from the privilegeId list of each role that is kept, matching their
                    // absence from the Privileges section.
                    if (!AuthzServiceUtil.isBuiltInRole(role.getId()) && !AuthzServiceUtil.isSolutionUserRole(role.getId())) {
                        Map<String, Object> map = oMapper.convertValue(role, Map.class);
                        List<String> eachPriv = (ArrayList<String>) map.get("privilegeId");
                        eachPriv.removeAll(Constants.AUTHZ_INTERNAL_PRIVS);
                        roleList.add(map);
                    }
                }
                configs.put("Roles", roleList);
            } else {
                _log.info("No roles Info to export");
            }

            if (globalPermissions != null) {
                ServiceRegistration.Endpoint ssoEps[] = ServiceUtil.getSsoAndStsEndPoint();
                // Only the first endpoint is used. The admin client is needed only to look up
                // solution users.
                _adminClient = ServiceUtil.getAuthenticatedSsoAdminClient(ssoEps[0], _token);

                List<Object> globalPermissionList = new ArrayList<>();
                for (AccessControl gp : globalPermissions) {
                    boolean isSolutionUser = false;
                    try {
                        String[] nameParts = gp.getPrincipal().getName().split("\\\\");
                        if (nameParts.length == 2) {
                            if (_adminClient.getPrincipalDiscovery().findSolutionUser(nameParts[1]) != null) {
                                isSolutionUser = true;
                            }
                        } else {
                            // A name without exactly one backslash is only logged here. It is
                            // still exported below unless it is an internal user.
                            _log.warn("Invalid solution user, hence not adding to the config with the name " + gp.getPrincipal().getName());
                        }
                    } catch (NoPermissionException e) {
                        // Without permission to search principals, the entry is kept unless it is
                        // an internal user.
                        _log.warn("User has no permission to find solution user, skip filtering global permission list");
                    }
                    if (!Constants.AUTHZ_INTERNAL_USERS.contains(gp.getPrincipal().getName()) && !isSolutionUser) {
                        Map<String, Object> map = oMapper.convertValue(gp, Map.class);
                        globalPermissionList.add(map);
                    }
                }
                configs.put("Global Permissions", globalPermissionList);
            } else {
                _log.info("No global permissions Info to export");
            }

            // Cleaning runs only after all three sections are built. An exception above returns
            // the sections added so far, uncleaned.
            filterConfig(configs);

        } catch (Exception e) {
            _log.error("Failed to filter exported profile", e);
            // On this path the util is closed here before returning, so the close after the
            // finally block is reached only on success.
            _authzServiceUtil.close();
            return configs;
        } finally {
            // The null check covers exports where no admin client was created.
            if (_adminClient != null)
                _adminClient.dispose();
        }
        //Close connections
        _authzServiceUtil.close();
        return configs;
    }

    @Override
    public void setSamlToken(SamlToken token) {
        this._token = token;
    }

    /**
     * The argument only marks the type. An empty impl object picks which list to fetch; any other
     * type returns null.
     */
    private <T> Collection<T> getDetails(T input) {
        Collection<T> details = null;
        try {
            if (input instanceof Privilege) {
                details = (Collection<T>) _authzClient.getPrivileges();
            } else if (input instanceof Role) {
                details = (Collection<T>) _authzClient.getRoles();
            } else if (input instanceof AccessControl) {
                details = (Collection<T>) _authzClient.getGlobalAccessControlList();
            }
        } catch (Exception e) {
            _log.error("Failed to get Authz info", e);
        }
        return details;
    }

    private void filterConfig(Map<String, Object> config) {
        _log.info("Filtering exported profile");

        // Only called with the map built in getConfigs. A missing or empty section is skipped
        // inside filterSubComponent.
        if (config == null || config.isEmpty()) return;

        filterSubComponent(config, "Privileges");
        filterSubComponent(config, "Roles");
        filterSubComponent(config, "Global Permissions");
    }

    private void filterSubComponent(Map<String, Object> config, String subComponent) {
        // These keys are dropped from every entry and from its nested principal map. None of the
        // fields AuthZDataImporter reads, such as id, name, privilegeId, roles, propagate and
        // principal, are in this set.
        HashSet<String> keysToRemove = new HashSet<>(Arrays.asList("version", "dynamicProperty", "dynamicType", "tenant"));

        List<Object> objects = (List<Object>) config.get(subComponent);
        if (objects == null || objects.isEmpty()) return;

        for (Object object : objects) {
            // Each entry must be the LinkedHashMap made by convertValue. Removing from keySet
            // edits the exported map in place.
            HashMap<String, Object> obj = (LinkedHashMap) object;
            obj.keySet().removeIf(keysToRemove::contains);
            if (obj.get("principal") != null) {
                HashMap<String, Object> principal = (LinkedHashMap) obj.get("principal");
                principal.keySet().removeIf(keysToRemove::contains);
            }
        }
    }
}

package com.vmware.appliance.infraprofilev1.plugins;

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
 * Importer plugin for Authorization service.
 */
public class AuthZDataImporter implements IConfigImporter {

	/**
	 * _authzClient is only assigned in apply, so the apply* methods must be called after apply has
	 * set it up.
	 */
	private static final Log _log = LogFactory.getLog(AuthZDataImporter.class);
	private AuthorizationServiceClient _authzClient;
	private AuthzServiceUtil _authzServiceUtil;
	private AdminClient _adminClient;
	private SamlToken _token;
	/**
	 * Source role id to role name, filled by applyRoles() so that global permissions can be pointed
	 * at the target's id for the same role name.
	 */
	private Map<Long, String> _sourceRoleNames = new HashMap<Long, String>();

	/**
	 * @see com.vmware.appliance.infraprofilev1.plugins.IConfigImporter#validate(java.
	 * util.Map)
	 */
	@Override
	public ConfigsTypes.ValidationResult validate(Map<String, Object> config) {
		_log.info("Validating input config");
		ConfigsTypes.ValidationResult results = new ConfigsTypes.ValidationResult();
		results.setStatus(ConfigsTypes.ValidationStatus.VALID);
		List<Notification> allErrNotifications = new ArrayList<Notification>();
		// A null or empty config returns VALID at once, without setting the notification list.
		if (null == config || config.isEmpty()) {
			return results;
		}

		// Get all the source privileges
		List<Object> sourcePrivileges = config.get("Privileges") == null ? new ArrayList<Object>() : (List<Object>) config.get("Privileges");
		List<String> validPrivilgeList = new ArrayList<String>();
		for (Object priv : sourcePrivileges) {
			HashMap<String, Object> eachPriv = (LinkedHashMap<String, Object>) priv;
			validPrivilgeList.add((String) eachPriv.get("id"));
		}

		// Get all the source roles
		List<Object> sourceRoles = config.get("Roles") == null ? new ArrayList<Object>() : (List<Object>) config.get("Roles");
		List<Long> validRoleList = new ArrayList<Long>();
		for (Object role : sourceRoles) {
			HashMap<String, Object> eachRole = (LinkedHashMap<String, Object>) role;
			// Ids arrive as Integer. Unboxing to int and widening to Long lets the later
			// contains() calls match, because a List<Long> never equals an Integer.
			validRoleList.add(new Long((int) eachRole.get("id")));
		}

		// Check for invalid privileges in these roles
		for (Object role : sourceRoles) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> eachRole = (LinkedHashMap<String, Object>) role;
			List<Object> privList = (ArrayList<Object>) eachRole.get("privilegeId");
			if (null == privList || privList.isEmpty()) {
				continue;
			}
			for (Object priv : privList) {
				String privId = (String) priv;
				// Checking if it is a system defined or a valid privilege for
				// the roles in the config
				if (!Constants.AUTHZ_INTERNAL_PRIVS.contains(privId) && !validPrivilgeList.contains(privId)) {
					Notifications keyNotFoundNotif = new Notifications();
					keyNotFoundNotif.setErrors(
							NotificationUtil.createNotificationList("infraprofile.genericValidation.invalidFileFormat",
									"Invalid privilege " + priv, "Remove undefined privilege or define privilege"));
					allErrNotifications.addAll(keyNotFoundNotif.getErrors());
					// Validation does not stop at the first bad reference. Every invalid privilege
					// and role id is collected so one pass reports them all.
					results.setStatus(ConfigsTypes.ValidationStatus.INVALID);
					_log.error("Invalid roles list");
				}
			}
		}

		// Get all the global permissions
		List<Object> sourceGlobalPermissions = config.get("Global Permissions") == null ? new ArrayList<Object>() : (List<Object>) config.get("Global Permissions");

		// Check for invalid roles in these global permissions
		for (Object globalPermission : sourceGlobalPermissions) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> eachGlobalPermission = (LinkedHashMap<String, Object>) globalPermission;
			@SuppressWarnings("unchecked")
			List<Object> roleList = (ArrayList<Object>) eachGlobalPermission.get("roles");
			if (null == roleList || roleList.isEmpty()) {
				continue;
			}
			for (Object role : roleList) {
				Long roleId = new Long((int) role);
				// Checking if it is a system defined or a valid roleID for the
				// global permission in the config
				if (!AuthzServiceUtil.isBuiltInRole(roleId) && !AuthzServiceUtil.isSolutionUserRole(roleId)
						&& !validRoleList.contains(roleId)) {
					Notifications keyNotFoundNotif = new Notifications();
					keyNotFoundNotif.setErrors(
							NotificationUtil.createNotificationList("infraprofile.genericValidation.invalidFileFormat",
									"Invalid role id " + role, "Remove undefined role or define role"));
					allErrNotifications.addAll(keyNotFoundNotif.getErrors());
					results.setStatus(ConfigsTypes.ValidationStatus.INVALID);
					_log.error("Invalid global permissions list");
				}
			}
		}
		Notifications alllNotfs = new Notifications();
		alllNotfs.setErrors(allErrNotifications);
		results.setNotifications(alllNotfs);
		return results;
	}

	/**
	 * @see com.vmware.appliance.infraprofilev1.plugins.IConfigImporter#apply(java
	 * .util.Map)
	 */
	@Override
	public boolean apply(Map<String, Object> config) {
		// Validate before import
		try {
			ConfigsTypes.ValidationResult validationResult = this.validate(config);
			// Rejection is decided by the error list, not the status. validate always sets both
			// together.
			if (!validationResult.getNotifications().getErrors().isEmpty()) {
				_log.error("Invalid config, skipping import");
				return false;
			}
		} catch (Exception e) {
			_log.error("Failed to validate config", e);
			return false;
		}

		try {
			// The client is only created after validation passes, so an invalid config never opens
			// a connection. _token must already be set through setSamlToken.
			_authzServiceUtil = new AuthzServiceUtil();
			_authzClient = _authzServiceUtil.getAuthzClient(_token);
		} catch (Exception e) {
			_log.error("Failed to get AuthzClient", e);
			return false;
		}

		boolean ifAppyPrivileges = false;
		boolean ifApplyRoles = false;
		boolean ifApplyGlobalPermissions = false;
		// Handling null config
		if (null != config) {
			// Privileges go first, then roles, then global permissions. validate checks that roles
			// may only name known privileges and permissions may only name known roles, so each
			// step relies on the one before it.
			if (config.containsKey("Privileges")) {
				// Apply privileges
				ifAppyPrivileges = applyPrivileges((List<Object>) config.get("Privileges"));
			}
			if (config.containsKey("Roles")) {
				// Apply roles
				ifApplyRoles = applyRoles((List<Object>) config.get("Roles"));
			}
			if (config.containsKey("Global Permissions")) {
				// Apply global permissions
				ifApplyGlobalPermissions = applyGlobalPermissions((List<Object>) config.get("Global Permissions"));
			}
		}
		// close is reached after all three sections because each apply method catches its own
		// exceptions.
		_authzServiceUtil.close();
		// All three sections must be present and applied for true. A config with only "Privileges"
		// returns false even when every privilege was written.
		return ifAppyPrivileges && ifApplyRoles && ifApplyGlobalPermissions;
	}

	/**
	 * @see com.vmware.appliance.infraprofilev1.plugins.IConfigImporter#setSamlToken(
	 * com.vmware.vim.sso.client.SamlToken)
	 */
	@Override
	public void setSamlToken(SamlToken token) {
		this._token = token;

	}

	/**
	 * Util method to apply the authorization privileges
	 * 
	 * @param sourcePrivileges
	 * @return true unless the privileges could not be applied at all
	 */
	public boolean applyPrivileges(List<Object> sourcePrivileges) {
		_log.info("Applying privileges");
		try {
			// Get the authz privilleges
			List<Privilege> existingPrivilegesList = _authzClient.getPrivileges();
			// Storing them to a privilege Id map
			Map<String, Privilege> existingPrivilegesMap = getPrivilegesIdMap(existingPrivilegesList);
			for (Object priv : sourcePrivileges) {
				HashMap<String, Object> eachPriv = (LinkedHashMap<String, Object>) priv;
				// Creating an implementation class for the privileges object
				PrivilegeImpl impl = new PrivilegeImpl();
				// Populating it
				for (Map.Entry<String, Object> privObj : eachPriv.entrySet()) {
					if (null != privObj) {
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
						}
					}
				}

				// Adding or updating privileges
				try {
					// Skipping the system defined or internal privileges
					if (Constants.AUTHZ_INTERNAL_PRIVS.contains(impl.getId())) {
						_log.debug("Skipping system privilege: " + impl.getId());
						continue;
					}
					// Checking if the source privilege is already available in
					// the target
					if (existingPrivilegesMap.keySet().contains(impl.getId())) {
						_log.debug("Overriding privilege: " + impl.getId());
					} else {
						_log.debug("Adding privilege: " + impl.getId());
					}
					_authzClient.addOrUpdatePrivilege(impl.getId(), impl.getDescription(), impl.getGroup(),
							impl.getIsOnParent());
					_log.info("Successfully added or updated privilege: " + impl.getId());
				} catch (SecurityError e) {
					_log.error("Failed to add or update privilege: " + impl.getId()
							+ ". User does not have sufficient privileges, try administrator.");
				} catch (Exception e) {
					_log.error("Failed to add or update privilege: " + impl.getId(), e);
				}
			}
			// Failures on single privileges are logged and skipped. false comes only from errors
			// outside the per-item try, such as fetching the existing privileges or a failed cast.
			return true;
		} catch (Exception e) {
			_log.error("Failed to apply privileges", e);
			return false;
		}
	}

	/**
	 * Util method to apply the authorization roles
	 * 
	 * @param sourceRoles
	 * @return true unless the roles could not be applied at all
	 */
	public boolean applyRoles(List<Object> sourceRoles) {
		_log.info("Applying roles");
		_sourceRoleNames.clear();
		try {
			// Get the authz roles
			List<Role> existingRoleList = _authzClient.getRoles();
			// Storing them to a role name map
			Map<String, Role> existingRoleNameMap = getRolesNameMap(existingRoleList);

			for (Object role : sourceRoles) {
				HashMap<String, Object> eachRole = (LinkedHashMap<String, Object>) role;
				// Creating an implementation class for the role object
				RoleImpl impl = new RoleImpl();

				for (Map.Entry<String, Object> roleObj : eachRole.entrySet()) {
					if (null != roleObj) {
						String key = roleObj.getKey();
						switch (key) {
							case "privilegeId":
								List<Object> strlist = (ArrayList<Object>) roleObj.getValue();
								String[] strArr = null;
								// A missing or empty "privilegeId" leaves the array null rather
								// than empty.
								if (null != strlist && !strlist.isEmpty()) {
									strArr = new String[strlist.size()];
									for (int i = 0; i < strlist.size(); i++) {
										strArr[i] = (String) strlist.get(i);
									}
								}
								impl.setPrivilegeId(strArr);
								break;
							case "id":
								// Same Integer-to-Long widening as in validate, so ids compare
								// against the built-in and solution user checks as Long.
								impl.setId(new Long((int) roleObj.getValue()));
								break;
							case "name":
								impl.setName((String) roleObj.getValue());
								break;
							case "description":
								impl.setDescription((String) roleObj.getValue());
								break;
						}
					}
				}

				_sourceRoleNames.put(impl.getId(), impl.getName());
				// Adding or updating roles
				try {
					// Skipping the system defined roles
					if (AuthzServiceUtil.isBuiltInRole(impl.getId()) || AuthzServiceUtil.isSolutionUserRole(impl.getId())) {
						_log.debug("Skipping system built-in or solution user role: " + impl.getName());
						continue;
					}
					// Checking if the source role is already available in
					// the target
					if (existingRoleNameMap.containsKey(impl.getName())) {
						_log.debug("Overriding role: " + impl.getName());
						// Roles are matched by name. A same-named role keeps its target id, and
						// the import only goes ahead when the ids agree.
						if (impl.getId() != existingRoleNameMap.get(impl.getName()).getId()) {
							_log.warn("Conflict in role id, skip importing: " + impl.getName());
							continue;
						}
						_authzClient.updateRole(impl);
						_log.info("Successfully updated role: " + impl.getName());
					} else {
						_log.debug("Adding role: " + impl.getName());
						List<String> privilegeIdList = null == impl.getPrivilegeId() ? new ArrayList<String>()
								: new ArrayList<String>(Arrays.asList(impl.getPrivilegeId()));
						_authzClient.addRole(impl.getName(), impl.getDescription(), privilegeIdList);
						_log.info("Successfully added role: " + impl.getName());
					}
				} catch (SecurityError e) {
					_log.error("Failed to add or update role: " + impl.getName()
							+ ". User does not have sufficient privileges, try administrator.");
				} catch (Exception e) {
					_log.error("Failed to add or update role: " + impl.getName(), e);
				}
			}
			// As with privileges, per-role failures are logged and the method still returns true.
			return true;
		} catch (Exception e) {
			_log.error("Failed to apply roles", e);
			return false;
		}
	}

	/**
	 * Util method to apply the authorization global permissions
	 * 
	 * @param sourceGlobalPermissions
	 * @return true unless the global permissions could not be applied at all
	 */
	public boolean applyGlobalPermissions(List<Object> sourceGlobalPermissions) {
		_log.info("Applying global permissions");
		try {
			// Get the authz list of Access Controls
			List<AccessControl> existingGlobalPermissionList = _authzClient.getGlobalAccessControlList();
			// Storing them to a global permission name map
			Map<String, AccessControl> existingGlobalPermissionNameMap = getGlobalPermissionNameMap(
					existingGlobalPermissionList);
			Map<String, Role> targetRoleNameMap = getRolesNameMap(_authzClient.getRoles());

			// Get the SSO and STS end points
			ServiceRegistration.Endpoint[] ssoEps = ServiceUtil.getSsoAndStsEndPoint();
			// Get authenticated SsoAdminClient
			_adminClient = ServiceUtil.getAuthenticatedSsoAdminClient(ssoEps[0], _token);

			for (Object globalPermission : sourceGlobalPermissions) {
				HashMap<String, Object> eachGlobalPermission = (LinkedHashMap<String, Object>) globalPermission;
				// Creating an implementation class for the access control object
				AccessControlImpl impl = new AccessControlImpl();

				// Populating it
				for (Map.Entry<String, Object> globalPermissionObj : eachGlobalPermission.entrySet()) {
					if (null != globalPermissionObj) {
						String key = globalPermissionObj.getKey();
						switch (key) {
							case "roles":
								List<Object> longlist = (ArrayList<Object>) globalPermissionObj.getValue();
								long[] longArr = null;
								if (null != longlist && !longlist.isEmpty()) {
									longArr = new long[longlist.size()];
									for (int i = 0; i < longlist.size(); i++) {
										// Each role id is unboxed from Integer and mapped to the
										// target's id for the same role name.
										longArr[i] = mapRoleId(new Long((int) longlist.get(i)), targetRoleNameMap);
									}
								}
								impl.setRoles(longArr);
								break;
							case "propagate":
								impl.setPropagate((Boolean) globalPermissionObj.getValue());
								break;
							case "principal":
								HashMap<String, Object> principal = (LinkedHashMap<String, Object>) globalPermissionObj
										.getValue();
								PrincipalImpl singlePricipal = new PrincipalImpl((String) principal.get("name"),
										(Boolean) principal.get("group"));
								impl.setPrincipal(singlePricipal);
								break;
						}
					}
				}

				// Adding or updating global permissions
				String singleGlobalPermissionName = impl.getPrincipal().getName();
				try {
					// Principal name may be AAA\\BBB format, we need BBB
					String principalName = singleGlobalPermissionName.split("\\\\")[1];
					// Skipping the internal users/groups defined globally
					if (Constants.AUTHZ_INTERNAL_USERS.contains(singleGlobalPermissionName)) {
						_log.warn("Skipping internal user: " + singleGlobalPermissionName);
						continue;
					}
					// Skipping the trusted solution users defined globally
					if (null != _adminClient.getPrincipalDiscovery().findSolutionUser(principalName)) {
						_log.debug("Skipping solution user: " + singleGlobalPermissionName);
						continue;
					}

					// Checking if the source global permission is already available in
					// the target
					if (existingGlobalPermissionNameMap.containsKey(singleGlobalPermissionName)) {
						_log.debug("Overriding global permission: " + singleGlobalPermissionName);
					} else {
						_log.debug("Adding global permission: " + singleGlobalPermissionName);
					}
					List<AccessControl> globalPermissionsToAdd = new ArrayList<>();
					globalPermissionsToAdd.add(impl);
					_authzClient.addGlobalAccessControlList(globalPermissionsToAdd);
					_log.info("Successfully added or updated global permission: " + singleGlobalPermissionName);
				} catch (SecurityError e) {
					_log.error("Failed to add or update global permission: " + singleGlobalPermissionName
							+ ". User does not have sufficient privileges, try administrator.");
				} catch (Exception e) {
					_log.error("Failed to add or update global permission: " + singleGlobalPermissionName, e);
				}
			}
			return true;
		} catch (Exception e) {
			_log.error("Failed to apply global permissions", e);
			return false;
		} finally {
			// The admin client is disposed on every exit path, including when fetching the access
			// control list fails.
			if (_adminClient != null) {
				_adminClient.dispose();
			}
		}
	}

	/**
	 * Util method to get a map of Privileges ID to Privilege object
	 * 
	 * @param privilegesIdList
	 * @return map of privilege ID to privilege
	 */
	public static Map<String, Privilege> getPrivilegesIdMap(List<Privilege> privilegesIdList) {
		Map<String, Privilege> privilegesIdMap = new HashMap<>();
		if (!(null == privilegesIdList || privilegesIdList.isEmpty())) {
			for (Privilege privilege : privilegesIdList) {
				privilegesIdMap.put(privilege.getId(), privilege);
			}
		}
		return privilegesIdMap;
	}

	private long mapRoleId(long sourceId, Map<String, Role> targetRoleNameMap) {
		String name = _sourceRoleNames.get(sourceId);
		Role target = name == null ? null : targetRoleNameMap.get(name);
		return target == null ? sourceId : target.getId();
	}

	/**
	 * Util method to get a map of Roles name to Role object
	 * 
	 * @param rolesList
	 * @return map of role name to role
	 */
	public static Map<String, Role> getRolesNameMap(List<Role> rolesList) {
		Map<String, Role> rolesNameMap = new HashMap<>();
		if (!(null == rolesList || rolesList.isEmpty())) {
			for (Role role : rolesList) {
				rolesNameMap.put(role.getName(), role);
			}
		}
		return rolesNameMap;
	}

	/**
	 * Util method to get a map of Global Permission name to AccessControl object
	 * 
	 * @param globalPermissionsList
	 * @return map of principal name to access control
	 */
	public static Map<String, AccessControl> getGlobalPermissionNameMap(List<AccessControl> globalPermissionsList) {
		Map<String, AccessControl> globalPermissionsNameMap = new HashMap<>();
		if (!(null == globalPermissionsList || globalPermissionsList.isEmpty())) {
			for (AccessControl globalPermission : globalPermissionsList) {
				globalPermissionsNameMap.put(globalPermission.getPrincipal().getName(), globalPermission);
			}
		}
		return globalPermissionsNameMap;
	}
}

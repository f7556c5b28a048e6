package com.vmware.appliance.infraprofile.plugins.utils;

import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.exception.ManagementEntityNotFound;
import com.vmware.appliance.infraprofile.plugins.query.ManagementClusterQuery;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static checks run against vCenter through a VlsiClientManager. Every call goes to the server,
 * and nothing is cached between calls.
 */
public class ValidationHelper {
    private static final Log log = LogFactory.getLog(ValidationHelper.class);

    /**
     * Validation to check if the user requested has the particular {@param desiredPrivilege} on the {@param moRef}
     * Example to check if the user has resource create privilege on a cluster
     * isPrivilegePresent(vlsiClientManager, clusterMoRef, "Resource.CreatePool")
     *
     * @param vlsiClientManager
     * @param moRef
     * @param desiredPrivilege
     * @return boolean value indicating if the user has the privilege
     */
    public static Boolean isPrivilegePresent(VlsiClientManager vlsiClientManager, ManagedObjectReference moRef,
            String desiredPrivilege) throws VpxdException {
        ManagedObjectReference authorizationManagerRef = vlsiClientManager.getServiceContent()
                .getAuthorizationManager();
        AuthorizationManager authorizationManager = vlsiClientManager
                .createVmomiStub(AuthorizationManager.class, authorizationManagerRef);

        ServiceInstanceContent serviceContent = vlsiClientManager.getServiceContent();
        ManagedObjectReference sessionManagerRef = serviceContent.getSessionManager();
        SessionManager sessionManager = vlsiClientManager.createVmomiStub(SessionManager.class,
                sessionManagerRef);
        // Privileges are fetched for the user of the current session, so the result reflects
        // whoever the client manager is logged in as, not a caller-supplied user.
        String userName = sessionManager.getCurrentSession().getUserName();
        log.info(String.format("Fetching the privileges for the entity %s", moRef));
        // Only one entity is passed. The loop still scans every result entry and returns on the
        // first match.
        AuthorizationManager.UserPrivilegeResult[] result = authorizationManager
                .fetchUserPrivilegeOnEntities(new ManagedObjectReference[] { moRef }, userName);
        // A null or empty result is reported as false, not as an error.
        if (result != null && result.length != 0
        ) {
            for (AuthorizationManager.UserPrivilegeResult userPrivilegeResult: result) {
                String[] privileges = userPrivilegeResult.getPrivileges();
                for (String privilege: privileges) {
                    // The comparison is exact and case-sensitive, so "resource.createpool" does
                    // not match "Resource.CreatePool".
                    if (privilege.equals(desiredPrivilege)) {
                        log.info("The entity has the required privilege ");
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Validation to check if the entity by the {@param path} specified is present
     * Example to check if resource pool is present in the inventory
     * isEntityPresent(vlsiClientManager, "/example-DC/host/example-cluster/example-pool")
     *
     * @param vlsiClientManager
     * @param path
     * @return boolean value indicating if the entity is present or not
     */

    public static boolean isEntityPresent(VlsiClientManager vlsiClientManager, String path)
            throws VpxdException {
        // A new query object is built on each call, and the returned reference is discarded.
        ManagementClusterQuery managementClusterQuery = new ManagementClusterQuery(
                vlsiClientManager);
        try {
            // Only whether ManagementEntityNotFound is thrown matters here. Any other
            // VpxdException propagates to the caller instead of returning false.
            managementClusterQuery.getManagedObjectRef(path);
        } catch (ManagementEntityNotFound e) {
            log.info(String.format("The entity does not exist at %s", path));
            return false;
        }
        log.info(String.format("The entity exists at %s", path));
        return true;
    }

    /**
     * Same lookup as isEntityPresent, but a missing entity is logged at error level and a found
     * entity is not logged. Use it where absence counts as a failure.
     */
    public static boolean isEntityCreated(VlsiClientManager vlsiClientManager, String path)
            throws VpxdException {
        ManagementClusterQuery managementClusterQuery = new ManagementClusterQuery(
                vlsiClientManager);
        try {
            managementClusterQuery.getManagedObjectRef(path);
        } catch (ManagementEntityNotFound e) {
            String errMsg = String.format("The entity is not created at %s", path);
            log.error(errMsg);
            return false;
        }
        return true;
    }

}

/*
 * Decides whether a vAPI caller may invoke an operation by asking the authorization service
 * whether the user or their groups globally hold any of the requested privileges. validate gathers
 * the privileges and operation id from the resource map. It then obtains a client lazily through
 * the injected AuthzServiceUtil and tests each privilege on its own. The client is shared across
 * threads in a volatile field and is rebuilt under the instance lock when missing or invalid. A
 * shutdown hook closes it through the same util, so setAuthzServiceUtil must be called before
 * validation or shutdown relies on it.
 */
package com.vmware.appliance.infraprofilev1.vapi.authz;

import com.vmware.cis.authorization.client.AuthorizationServiceClient;
import com.vmware.cis.authorization.client.exception.AuthorizationClientException;
import com.vmware.vapi.authz.PermissionValidator;
import com.vmware.vapi.authz.ResourceIdentifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuthzPermissionValidator implements PermissionValidator{

    private static final Log             _log = LogFactory.getLog(AuthzPermissionValidator.class);
    private volatile AuthorizationServiceClient    _authzClient;
    private AuthzServiceUtil _authzServiceUtil;
    private String operationInformation = "User %s invoked API %s";
    private String hasPrivilegesInformation = "User %s has required privileges %s to invoke API %s";
    private String hasNoPrivilegesInformation = "User %s who belongs to groups %s has no required privileges %s to invoke API %s";

    public AuthzPermissionValidator() {
        // Handle process termination

        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                _log.info("Shutting down authz client connection");
                try {
                    if (_authzClient != null) {
                        // Runs only once a client exists, which in turn required the util to be
                        // set.
                        _authzServiceUtil.close();
                    }
                } catch (Exception e) {
                    _log.error("stop: failed to properly shutdown authz client ",
                            e);
                }
            }
        });
    }

    public void setAuthzServiceUtil(AuthzServiceUtil authzUtil){
        this._authzServiceUtil = authzUtil;
    }

    @Override
    public boolean validate(String username, Set<String> groups,
            Map<ResourceIdentifier, Set<String>> resourceIndentifiers) {

        // Stays false unless a privilege check succeeds, so an unreachable service, an empty
        // privilege list or a client exception all deny access.
        boolean isAllowed = false;
        String operation = "";
        List<String> privs = new ArrayList<>();
        // Privileges from every entry are merged into one list; if several keys are operations,
        // the last one iterated supplies the name used in the logs.
        for (Map.Entry<ResourceIdentifier, Set<String>> entry : resourceIndentifiers.entrySet()) {
            privs.addAll(entry.getValue());
            ResourceIdentifier id = entry.getKey();
            if (id.isOperation()) {
                operation = id.getId();
            }
        }
        _log.info(String.format(operationInformation, username, operation));
        AuthorizationServiceClient authzSvcClient = getAuthzClient();
        if (authzSvcClient == null || !authzSvcClient.isValid()) {
            _log.error("Unable to reach Authz Service to validate permissions");
            return isAllowed;
        }

        try {
            // Any single privilege suffices: for privileges [A, B], if A is held, the loop stops
            // after one call and grants access.
            for (String priv : privs) {
                Set<String> privSet = new HashSet<String>();
                privSet.add(priv);
                if (_authzClient.hasGlobalPrivileges(username, groups, privSet)) {
                    _log.info(String.format(hasPrivilegesInformation, username, privSet, operation));
                    isAllowed = true;
                    break;
                }
            }
            if (!isAllowed)
                _log.error(String.format(hasNoPrivilegesInformation, username, groups, privs, operation));
        } catch (AuthorizationClientException e) {
            _log.error("AuthzServiceClient hasGlobalPrivileges API Invocation failed with error", e);
        }

        return isAllowed;
    }

    /**
     * Creates Authz Client based on authzServiceUtil
     */
    private AuthorizationServiceClient getAuthzClient() {
        AuthorizationServiceClient authzClient = _authzClient;
        if (authzClient == null || !authzClient.isValid()) {
            _log.info("Create AuthzClient as existing authclient is either null or invalid");
            // Double-checked locking: the field is re-read under the lock so threads racing past
            // the first check create only one new client.
            synchronized (this) {
                authzClient = _authzClient;
                if (authzClient == null || !authzClient.isValid()) {
                    try {
                        if(_log.isDebugEnabled()){
                            _log.debug("Creating AuthzClient..");
                        }
                        _authzClient = _authzServiceUtil.getAuthzClient();
                        authzClient = _authzClient;
                    } catch (Exception ex) {
                        _log.error("Error when creating AuthzClient.", ex);
                    }
                }
            }
        }
        _log.info("AuthzClient created successfully.");
        return _authzClient;
    }

}

/*
 * Authenticates vAPI requests that carry a session id. The id is parsed from the incoming security
 * context and looked up through the injected session manager, which also updates the session's
 * access. A found session becomes an authentication result holding the user, its groups and a new
 * session security context. Every outcome goes only through the asynchronous handle, as a result
 * or as an error, and nothing is returned or thrown to the caller. The session manager must be set
 * before authenticate is called.
 */
package com.vmware.appliance.infraprofile.vapi.authn;

import com.vmware.appliance.infraprofile.vapi.session.Session;
import com.vmware.appliance.infraprofile.vapi.session.SessionManagerImpl;
import com.vmware.vapi.bindings.LocalizableMessageFactory;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.l10n.StringFormatTemplateFormatter;
import com.vmware.vapi.security.AuthenticationHandler;
import com.vmware.vapi.security.PrincipalId;
import com.vmware.vapi.security.SessionSecurityContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * This class handles session based authentication in the INFRAPROFILE vAPI Service
 */
public class SessionAuthnHandlerImpl implements AuthenticationHandler {

    private final static Logger logger = LoggerFactory.getLogger(SessionAuthnHandlerImpl.class);

    private SessionManagerImpl sessionManagerImpl;
    /**
     * Messages come from the InfraProfileMessages resource bundle; being static, one factory is
     * shared by all instances.
     */
    private static LocalizableMessageFactory msgFactory = new LocalizableMessageFactory(
            ResourceBundle.getBundle("InfraProfileMessages"), new StringFormatTemplateFormatter());

    /**
     * Any runtime failure while parsing the context or looking up the session is caught and handed
     * to the handle, so a malformed id ends in setError rather than an exception.
     */
    public void authenticate(ExecutionContext.SecurityContext securityContext,
            AsyncHandle<AuthenticationResult> completionContext) {
        try {
            SessionSecurityContext sessionSecurityContext = SecurityContextFactory
                    .parseSessionSecurityContext(securityContext);
            // The id arrives as a char array and is copied into a String because the session
            // manager takes a string key.
            String sessionId = new String(sessionSecurityContext.getSessionId());
            Session session = sessionManagerImpl.getSessionAndUpdateAccess(sessionId);
            // A null session means no live session matches this id, so the caller gets an error
            // instead of a result.
            if (session != null) {
                logger.debug("Found valid session");
                AuthenticationResult result = new AuthnResultImpl(session);
                completionContext.setResult(result);
            } else {
                String errMsg = "No session found";
                logger.error(errMsg);
                // The error carries one localizable message, key
                // com.vmware.appliance.infraprofile.error, whose only argument is the text "No
                // session found"; the second constructor argument is null.
                RuntimeException err =
                        new com.vmware.vapi.std.errors.Error(Arrays.asList(msgFactory.getLocalizableMessage(
                                                "com.vmware.appliance.infraprofile.error",
                                                new String[] {errMsg})),
                                                         null);
                completionContext.setError(err);
            }

        } catch (RuntimeException e) {
            completionContext.setError(e);
        }
    }

    @Override
    public List<String> supportedAuthenticationSchemes() {
        // Return a singleton list with the session id scheme supported by this
        // handler
        return Collections.singletonList(
                                         "com.vmware.vapi.std.security.session_id");
    }

    /**
     * Sets the {@link SessionManagerImpl} instance. This method is invoked by
     * Spring container
     *
     * @param sessionManagerImpl instance of {@link SessionManagerImpl}
     */
    @Required
    public void setSessionManagerImpl(final SessionManagerImpl sessionManagerImpl)
    {
        // With assertions enabled, a second call to this setter fails here, so the manager is
        // meant to be set once.
        assert this.sessionManagerImpl == null;
        this.sessionManagerImpl = sessionManagerImpl;
    }

    /**
     * Adapts a Session to the vAPI result type by copying its principal, groups and id at
     * construction.
     */
    private final class AuthnResultImpl extends AuthenticationResult {

        private PrincipalId principalId;
        private List<PrincipalId> groups;
        private ExecutionContext.SecurityContext securityCtx;

        public AuthnResultImpl(Session session) {
            this.principalId =
                new PrincipalIdImpl(session.getPrincipalId());
            // Groups stay null, not empty, when the session has no group list, so callers of
            // getGroups must handle null.
            if (session.getGroups() != null) {
                groups = new ArrayList<PrincipalId>();
                for (com.vmware.vim.sso.PrincipalId principal : session.getGroups()) {
                    groups.add(new PrincipalIdImpl(principal));
                }
            }
            // The result carries a fresh session security context built from the session's own id.
            this.securityCtx =
                new SessionSecurityContext(session.getSessionId()
                                                  .toCharArray());

        }

        @Override
        public PrincipalId getUser() {
            return principalId;
        }

        @Override
        public List<PrincipalId> getGroups() {
            return groups;
        }

        public ExecutionContext.SecurityContext getSecurityContext() {
            return securityCtx;
        }

    }

    /**
     * Implementation of com.vmware.vapi.security.PrincipalId
     */
    private final class PrincipalIdImpl implements PrincipalId {

        private String name;

        private String domainName;

        /**
         * Name and domain are read once from the SSO principal here.
         */
        public PrincipalIdImpl(com.vmware.vim.sso.PrincipalId principal) {
            this.name = principal.getName();
            this.domainName = principal.getDomain();
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public String getDomain() {
            return this.domainName;
        }

    }

}

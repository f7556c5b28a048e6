// Stand-in for the vAPI runtime security API, written from the project's callers.
package com.vmware.vapi.security;

import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;

import java.util.List;

/** Checks the security context of a call in the schemes it supports. */
public interface AuthenticationHandler {
    void authenticate(ExecutionContext.SecurityContext securityContext,
            AsyncHandle<AuthenticationResult> asyncHandle);

    List<String> supportedAuthenticationSchemes();

    /** Who the caller is, once authenticated. */
    abstract class AuthenticationResult {
        public abstract PrincipalId getUser();

        public abstract List<PrincipalId> getGroups();

        public abstract ExecutionContext.SecurityContext getSecurityContext();
    }
}

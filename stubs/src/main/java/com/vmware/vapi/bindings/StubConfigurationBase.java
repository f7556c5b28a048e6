// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings;

import com.vmware.vapi.core.ExecutionContext;

/** The settings every client stub of a connection shares: the security context it sends. */
public abstract class StubConfigurationBase {
    private ExecutionContext.SecurityContext securityContext;

    public ExecutionContext.SecurityContext getSecurityContext() {
        return securityContext;
    }

    public void setSecurityContext(ExecutionContext.SecurityContext securityContext) {
        this.securityContext = securityContext;
    }
}

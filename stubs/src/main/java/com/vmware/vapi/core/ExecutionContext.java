// Stand-in for the vAPI runtime core, written from the project's callers.
package com.vmware.vapi.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** What travels with a call besides its input: the caller's security context. */
public class ExecutionContext {
    private final SecurityContext securityContext;

    public ExecutionContext(SecurityContext securityContext) {
        this.securityContext = securityContext;
    }

    /** The security context of the call, or null when the caller sent none. */
    public SecurityContext retrieveSecurityContext() {
        return securityContext;
    }

    /** The caller's credentials as named properties (scheme id, session id, token ...). */
    public static class SecurityContext {
        private final Map<String, Object> properties;

        public SecurityContext(Map<String, Object> properties) {
            this.properties = new HashMap<String, Object>(properties);
        }

        public Object getProperty(String key) {
            return properties.get(key);
        }

        public Map<String, Object> getAllProperties() {
            return Collections.unmodifiableMap(properties);
        }
    }
}

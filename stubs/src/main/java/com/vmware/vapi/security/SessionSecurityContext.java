// Stand-in for the vAPI runtime security API, written from the project's callers.
package com.vmware.vapi.security;

import com.vmware.vapi.core.ExecutionContext;

import java.util.HashMap;
import java.util.Map;

/** The security context of the session scheme: a session id. */
public class SessionSecurityContext extends ExecutionContext.SecurityContext {
    public static final String SESSION_SCHEME_ID = "com.vmware.vapi.std.security.session_id";
    public static final String SESSION_ID_KEY = "sessionId";

    private final char[] sessionId;

    public SessionSecurityContext(char[] sessionId) {
        super(properties(sessionId));
        this.sessionId = sessionId;
    }

    private static Map<String, Object> properties(char[] sessionId) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("authn_scheme_id", SESSION_SCHEME_ID);
        p.put(SESSION_ID_KEY, new String(sessionId));
        return p;
    }

    public char[] getSessionId() {
        return sessionId;
    }
}

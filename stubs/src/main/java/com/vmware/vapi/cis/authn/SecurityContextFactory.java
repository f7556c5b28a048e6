// Stand-in for the vAPI runtime authentication API, written from the project's callers.
package com.vmware.vapi.cis.authn;

import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.security.SessionSecurityContext;

import java.security.PrivateKey;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes and reads the security contexts of the session and SAML schemes. Properties: the scheme
 * under "authn_scheme_id", a session id under "sessionId", a token under "samlToken".
 */
public final class SecurityContextFactory {
    public static final String SAML_HOK_SCHEME_ID = "com.vmware.vapi.std.security.saml_hok_token";
    public static final String SAML_TOKEN_KEY = "samlToken";

    private SecurityContextFactory() {
    }

    public static SessionSecurityContext createSessionSecurityContext(char[] sessionId) {
        return new SessionSecurityContext(sessionId);
    }

    /** token is an SSO client SamlToken; the key signs the requests made in this context. */
    public static ExecutionContext.SecurityContext createSamlSecurityContext(Object token, PrivateKey key) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("authn_scheme_id", SAML_HOK_SCHEME_ID);
        p.put(SAML_TOKEN_KEY, token);
        p.put("privateKey", key);
        return new ExecutionContext.SecurityContext(p);
    }

    /** The session id of the context, or null when it carries none. */
    public static SessionSecurityContext parseSessionSecurityContext(ExecutionContext.SecurityContext ctx) {
        if (ctx instanceof SessionSecurityContext) {
            return (SessionSecurityContext) ctx;
        }
        Object id = ctx == null ? null : ctx.getProperty(SessionSecurityContext.SESSION_ID_KEY);
        if (id == null) {
            return null;
        }
        return new SessionSecurityContext(id instanceof char[] ? (char[]) id : id.toString().toCharArray());
    }

    /** The SAML token of the context; the data holds null when there is none. */
    public static SamlAuthenticationData parseSamlSecurityContext(ExecutionContext.SecurityContext ctx) {
        return new SamlAuthenticationData(ctx == null ? null : ctx.getProperty(SAML_TOKEN_KEY));
    }
}

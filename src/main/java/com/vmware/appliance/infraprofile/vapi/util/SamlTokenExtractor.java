/*
 * Fetches the caller's SAML token for a vAPI invocation in one of two ways. One reads it from the
 * security processor metadata attached to the request's security context. The other reads a
 * session id from a session security context and looks it up in the session store. Both report a
 * missing token, a SAML parsing error, or a missing or expired session by returning null.
 */
package com.vmware.appliance.infraprofile.vapi.util;

import com.vmware.appliance.infraprofile.vapi.session.Session;
import com.vmware.appliance.infraprofile.vapi.session.SessionManagerImpl;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.internal.security.SecurityUtil;
import com.vmware.vapi.security.SessionSecurityContext;
import com.vmware.vim.sso.client.SamlToken;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SamlTokenExtractor {

    private static final Logger _logger = LoggerFactory.getLogger(SamlTokenExtractor.class);

    /**
     * get SAML Token from Execution Context
     *
     * @return the SAML token, or null if it is missing or could not be parsed
     */
    public static SamlToken getSamlToken(InvocationContext invocationContext) {
        ExecutionContext.SecurityContext security = invocationContext
                .getExecutionContext().retrieveSecurityContext();
        if (security == null) {
            _logger.trace("SecurtiyContext is null");
            return null;
        }
        // The metadata is stored as an untyped property; narrowType yields it as a Map, and a null
        // result ends the lookup.
        Object metadata = security
                .getProperty("security_processor_metadata");
        @SuppressWarnings("unchecked")
        Map<String, Object> requestData = (Map<String, Object>) SecurityUtil.narrowType(metadata, Map.class);
        if (null == requestData) {
            _logger.trace("requestData is null");
            return null;
        }

        Object samlErrorObject = requestData
                .get("saml_error");
        // A recorded parsing error wins over any token in the map: it is logged, with a stack
        // trace when it is an Exception, and null is returned.
        if (null != samlErrorObject) {
            if (samlErrorObject instanceof Exception) {
                Exception samlError = (Exception) samlErrorObject;
                _logger.error("Cannot complete login attempt due to runtime SAML parsing error.", samlError);
            } else {
                _logger.error("Error parsing the SAML token for login attempt - {}.", samlErrorObject);
            }

            return null;
        }

        // The token comes from the saml_token entry; a null here passes straight through to the
        // caller.
        SamlToken samlToken = (SamlToken) SecurityUtil.narrowType(
                requestData.get("saml_token"),
                SamlToken.class);
        return samlToken;
    }
    /**
     * Gets the saml token from session.
     *
     * @return A SAML token, or null if there is no such session or it has expired
     */
    public static SamlToken getSamlTokenFromSession(InvocationContext invocationContext) {

        SessionSecurityContext cntx = SecurityContextFactory.parseSessionSecurityContext(invocationContext.getExecutionContext().retrieveSecurityContext());
        String sessionId = new String(cntx.getSessionId());
        // A fresh SessionManagerImpl is enough because its session map is static; getActAsToken
        // returns null for unknown or expired ids and does not refresh the access time.
        SamlToken samlToken = new SessionManagerImpl().getActAsToken(sessionId);
        if (samlToken == null) {
            _logger.error("Invalid session object.");
            return null;
        }

        return samlToken;
    }
}

package com.vmware.appliance.infraprofile.util;

import com.vmware.appliance.infraprofile.vapi.session.Session;
import com.vmware.appliance.infraprofile.vapi.session.SessionManagerImpl;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.security.SessionSecurityContext;

/**
 * What the providers need to know about a call: its session and user, and the host.
 */
public final class InfraProfileUtil {

    private InfraProfileUtil() {
    }

    /**
     * @return the id of the call's session, or null when the call carries none
     */
    public static String getSessionId(AsyncContext<?> asyncContext) {
        SessionSecurityContext context = SecurityContextFactory.parseSessionSecurityContext(
                asyncContext.getInvocationContext().getExecutionContext().retrieveSecurityContext());
        return context == null ? null : new String(context.getSessionId());
    }

    /**
     * @return the user (name@domain) of the call's session, or null without a valid session
     */
    public static String getUsername(AsyncContext<?> asyncContext) {
        String sessionId = getSessionId(asyncContext);
        Session session = sessionId == null ? null : new SessionManagerImpl().getSessionAndUpdateAccess(sessionId);
        return session == null ? null : session.getInfo().getUser();
    }

    /**
     * @return the host of the management server: the setting host.ip
     */
    public static String getHostIp() {
        return InfraprofileConfig.getProperty("host.ip");
    }
}

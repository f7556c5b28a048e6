/*
 * Resolves the session behind an incoming call by reading the call's security context, parsing a
 * session ID from it and looking that ID up in the pool. A missing security context, or an ID the
 * pool returns no session for, becomes the same unauthenticated error. Callers therefore get
 * either a live session or an exception, never null.
 */
package com.vmware.cis.data.service.session;

import com.vmware.cis.data.service.impl.ErrorUtil;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.security.SessionSecurityContext;

/**
 * Utility methods for finding the {@link Session} associated with an
 * {@link InvocationContext}.
 */
public final class FindSession {

   public static Session fromInvocationContext(
         SessionPoolManager sessionPool,
         InvocationContext invocationCtx) {

      final ExecutionContext.SecurityContext secCtx =
            invocationCtx.getExecutionContext().retrieveSecurityContext();

      if (secCtx == null) {
         throw ErrorUtil.unauthenticated(
               "ds2.error.auth.invalidSessionId",
               "Session ID does not correspond to an actual session.");
      }

      SessionSecurityContext sessionSecCtx =
            SecurityContextFactory.parseSessionSecurityContext(secCtx);

      String sessionId = sessionSecCtx == null ?
            null : String.valueOf(sessionSecCtx.getSessionId());

      Session session = sessionPool.get(sessionId);

      // Both failure checks use the same error key and message, so clients cannot tell a missing
      // context from an unknown ID.
      if (session == null) {
         throw ErrorUtil.unauthenticated(
               "ds2.error.auth.invalidSessionId",
               "Session ID does not correspond to an actual session.");
      }

      return session;
   }
}

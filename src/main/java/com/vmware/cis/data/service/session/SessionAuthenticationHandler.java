package com.vmware.cis.data.service.session;

import com.vmware.cis.data.service.impl.ErrorUtil;
import com.vmware.vapi.bindings.ApiError;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.security.AuthenticationHandler;
import com.vmware.vapi.security.SessionSecurityContext;

import java.util.Collections;
import java.util.List;

/**
 * Attempts to validate a session ID ({@link SessionSecurityContext}) by
 * comparing it to sessions which are tracked internally by
 * a {@link SessionPoolManager}.
 *
 * If no open sessions are found to have the given ID, then the authentication
 * request will fail.
 */
public final class SessionAuthenticationHandler implements
      AuthenticationHandler {

   /**
    * This handler serves only the session ID scheme; SAML schemes are handled at login by
    * SessionProviderImpl.create.
    */
   private static final List<String> SCHEMES = Collections
         .singletonList("com.vmware.vapi.std.security.session_id");

   private final SessionPoolManager _sessionPool;

   public SessionAuthenticationHandler(SessionPoolManager sessionPool) {
      _sessionPool = sessionPool;
   }

   /**
    * Reports the outcome through asyncHandle instead of throwing: exactly one of setError or
    * setResult is called.
    */
   @Override
   public void authenticate(ExecutionContext.SecurityContext ctx,
         AsyncHandle<AuthenticationHandler.AuthenticationResult> asyncHandle) {

      SessionSecurityContext sessCtx =
            SecurityContextFactory.parseSessionSecurityContext(ctx);

      String sessionId = new String(sessCtx.getSessionId());

      final Session session = _sessionPool.get(sessionId);

      if (session == null) {
         ApiError error = ErrorUtil.unauthenticated(
               "ds2.error.auth.invalidSessionId",
               "Session ID does not correspond to an actual session.");
         asyncHandle.setError(error);
      } else {
         // This result was built when the session was created, so user and groups are those of the
         // login token. The lookup above also refreshes the inactivity timer.
         asyncHandle.setResult(session.getVApiAuthenticationResult());
      }
   }

   @Override
   public List<String> supportedAuthenticationSchemes() {
      return SCHEMES;
   }
}

package com.vmware.cis.data.service.session;

import com.vmware.cis.SessionSyncProvider;
import com.vmware.cis.SessionTypes;
import com.vmware.cis.data.internal.provider.AuthenticationTokenSource;
import com.vmware.cis.data.internal.util.FixedAuthenticationTokenSource;
import com.vmware.cis.data.service.StsClientFactory;
import com.vmware.cis.data.service.impl.ErrorUtil;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.security.PrincipalId;
import com.vmware.vapi.security.SessionSecurityContext;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.SecurityTokenService;
import com.vmware.vim.sso.client.TokenSpec;
import com.vmware.vim.sso.client.exception.SsoException;
import com.vmware.vim.sso.client.exception.SsoRuntimeException;
import com.vmware.vim.sso.client.exception.TokenRequestRejectedException;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Synchronous session provider implementation which operates against the opaque
 * string session IDs which the external API provides to clients.
 *
 * @see SessionPoolManager
 */
public class SessionProviderImpl implements SessionSyncProvider {

   /**
    * In seconds: 30 days is 2,592,000 s, used both to acquire and to renew the Act-As token.
    */
   private static final long ACT_AS_TOKEN_LIFETIME =
         TimeUnit.DAYS.toSeconds(30);

   /**
    * In milliseconds: one day is 86,400,000 ms.
    */
   private static final long MIN_DESIRED_TOKEN_LIFETIME_MS =
         TimeUnit.DAYS.toMillis(1);

   private static final Logger logger =
         LoggerFactory.getLogger(SessionProviderImpl.class);

   private final StsClientFactory _stsClientFactory;
   private final SessionPoolManager _sessionPoolManager;

   /**
    * Constructor which injects the resources that this class depends on.
    */
   public SessionProviderImpl(
         StsClientFactory stsClientFactory,
         SessionPoolManager sessionPoolManager) {

      _stsClientFactory = stsClientFactory;
      _sessionPoolManager = sessionPoolManager;
   }

   /**
    * This method enables the vAPI client to create a new session by providing
    * an authentication token in the security context.
    *
    */
   @Override
   public char[] create(final InvocationContext invocationContext) {
      // Only SAML holder-of-key or bearer logins create sessions. The caller's token is exchanged
      // for a delegated Act-As token, which the session keeps; the client receives only the
      // session ID.
      final ExecutionContext.SecurityContext secCtx =
            getSecurityContext(invocationContext);

      if (authnSchemeIsSamlToken(secCtx)) {
         SamlToken authnToken = (SamlToken) secCtx.getProperty("samlToken");

         SamlToken sessionToken = exchangeForActAsToken(authnToken);

         // The session pairs the Act-As token with the confirmation key from the STS client
         // factory.
         AuthenticationTokenSource authnData = new FixedAuthenticationTokenSource(
               sessionToken,
               _stsClientFactory.getConfirmationKey());

         Session session = _sessionPoolManager.create(authnData);

         return session.getId().toCharArray();
      } else {
         // Any other scheme, including an existing session ID, cannot log in.
         throw ErrorUtil.unauthenticated(
               "ds2.error.auth.tokenMissing",
               "No authentication token was provided for the login() "
               + "operation");
      }
   }

   /**
    * Invoked when the user performs a logout() operation. Resources which have
    * been allocated for the session are cleaned up and released at this point.
    */
   @Override
   public void delete(final InvocationContext invocationContext) {
      final ExecutionContext.SecurityContext secCtx =
            getSecurityContext(invocationContext);

      SessionSecurityContext sessCtx =
            SecurityContextFactory.parseSessionSecurityContext(secCtx);

      // The session security context may be missing.
      if (sessCtx != null) {
         final String sessionId = new String(sessCtx.getSessionId());

         // close() ignores unknown IDs, so logging out of an already expired session quietly
         // succeeds.
         _sessionPoolManager.close(sessionId);
      } else {
         logger.debug("logout() invoked without SessionSecurityContext; will "
               + "default to no-op.");
      }
   }

   /**
    * Retrieves the session ID from the <i>InvocationContext</i> and obtains
    * additional information about the session from the
    * {@link SessionPoolManager}.
    *
    * @param invocationContext
    *           not <code>null</code>.
    * @return not <code>null</code>.
    *
    * @throws com.vmware.vapi.bindings.Unauthenticated
    *            if no session corresponds to the session ID.
    *
    * @throws com.vmware.vapi.bindings.Unauthenticated
    *            if the corresponding session has expired.
    */
   @Override
   public SessionTypes.Info get(final InvocationContext invocationContext) {
      final ExecutionContext.SecurityContext secCtx =
            getSecurityContext(invocationContext);

      SessionSecurityContext sessCtx =
            SecurityContextFactory.parseSessionSecurityContext(secCtx);

      if (sessCtx != null) {
         final String sessionId = new String(sessCtx.getSessionId());

         // This lookup refreshes the session's last access time, so asking for session info keeps
         // the session alive.
         final Session session = _sessionPoolManager.get(sessionId);

         if (session == null) {
            throw ErrorUtil.unauthenticated(
                  "ds2.error.auth.invalidSessionId",
                  "Session ID does not correspond to an actual session.");
         }

         SessionTypes.Info info = new SessionTypes.Info();

         info.setUser(convertSessionUser(
               session.getVApiAuthenticationResult().getUser()));
         info.setCreatedTime(convertSessionTime(session.getCreationTime()));
         // Because of the refresh above, this is the time of this very call.
         info.setLastAccessedTime(convertSessionTime(session.getLastAccessTime()));

         return info;
      } else {
         throw ErrorUtil.unauthenticated(
               "ds2.error.auth.invalidSessionId",
               "Session ID does not correspond to an actual session.");
      }
   }

   private boolean authnSchemeIsSamlToken(
         final ExecutionContext.SecurityContext secCtx) {
      // Both SAML variants are accepted; any other value, or none, is not.
      final Object authnSchemeId = secCtx.getProperty("authn_scheme_id");

      return "com.vmware.vapi.std.security.saml_hok_token".equals(
            authnSchemeId)
            || "com.vmware.vapi.std.security.saml_bearer_token".equals(
                  authnSchemeId);
   }

   private SamlToken exchangeForActAsToken(final SamlToken token) {
      final SecurityTokenService sts = _stsClientFactory.getStsClient();

      try {
         // Request a renewable Act-As token delegated from the given token.
         final TokenSpec tokenSpec =
               new TokenSpec
                     .Builder(ACT_AS_TOKEN_LIFETIME)
                     .delegationSpec(new TokenSpec.DelegationSpec(token, true))
                     .renewable(true)
                     .createTokenSpec();

         SamlToken actAsToken = sts.acquireTokenByCertificate(tokenSpec);

         // Renew the token if its remaining lifetime is too short.
         if (actAsToken.isRenewable() &&
               getRemainingLifeMs(actAsToken) < MIN_DESIRED_TOKEN_LIFETIME_MS) {

            actAsToken = sts.renewToken(actAsToken, ACT_AS_TOKEN_LIFETIME);
         }

         return actAsToken;
      }

      // Not logged; reported to the client as unauthenticated.
      catch (TokenRequestRejectedException e) {
         throw ErrorUtil.unauthenticated(
               "ds2.error.auth.tokenNotDelegable",
               "The provided SSO token is not delegable.");
      }

      // General SSO exception.
      catch (SsoException e) {
         logger.error(e.getMessage(), e);

         throw ErrorUtil.internalServerError(
               "ds2.error.auth.acquireActAsUnexpected",
               "Unexpected error while obtaining ActAs token.");
      }

      // SSO runtime exception.
      catch (SsoRuntimeException e) {
         logger.error(e.getMessage(), e);

         throw ErrorUtil.internalServerError(
               "ds2.error.auth.acquireActAsUnexpected",
               "Unexpected error while obtaining ActAs token.");
      }
   }

   private long getRemainingLifeMs(SamlToken token) {
      // Negative if the token has already expired, which also triggers renewal.
      return token.getExpirationTime().getTime() - System.currentTimeMillis();
   }

   private static ExecutionContext.SecurityContext getSecurityContext(
         final InvocationContext invCtx) {

      final ExecutionContext exeCtx = invCtx.getExecutionContext();
      return exeCtx.retrieveSecurityContext();
   }

   private static String convertSessionUser(PrincipalId id) {
      // Formats as "name@domain".
      return id.getName() + "@" + id.getDomain();
   }

   private static Calendar convertSessionTime(long time) {
      // Uses the JVM's default time zone and locale.
      Calendar converted = Calendar.getInstance();
      converted.setTimeInMillis(time);

      return converted;
   }
}

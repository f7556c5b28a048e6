// Stand-in for the web client's single sign-on authentication handler. It checks a user name and
// password against a user file (name=password) and a WebSSO login against the tokens the sign-on
// server issued (token=name, request parameter SAMLResponse). On success the user name is kept
// in the session data as USER_NAME, and the holder-of-key token that the sign-on (STS) stand-in
// issues for the user as com.vmware.vise.ssoToken (in the data of the session and of its client id).
package com.vmware.vise.security.authentication;

import com.vmware.vim.sso.client.ConfirmationType;
import com.vmware.vim.sso.client.DefaultSecurityTokenServiceFactory;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.SecurityTokenServiceConfig;
import com.vmware.vim.sso.client.TokenSpec;
import com.vmware.vim.sso.client.impl.SamlTokenImpl;
import com.vmware.vise.security.spring.WebAuthenticationDetails;
import com.vmware.vise.util.session.SessionUtil;
import com.vmware.vise.vim.commons.sso.AuthSessionUtil;
import com.vmware.vise.vim.security.sso.SsoUtil;

import java.util.Collections;
import java.util.Date;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;

public class UserFileAuthenticationHandler implements PrimaryAuthenticationHandler {
   public static final String USER_NAME = "USER_NAME";
   private static final Log _logger = LogFactory.getLog(UserFileAuthenticationHandler.class);
   private static final long TOKEN_LIFETIME_SEC = 8 * 3600;
   private final Properties _users;
   private final Properties _ssoTokens;

   public UserFileAuthenticationHandler(Properties users, Properties ssoTokens) {
      _users = users;
      _ssoTokens = ssoTokens;
   }

   @Override
   public void authenticate(Authentication authentication) {
      WebAuthenticationDetails details = (WebAuthenticationDetails) authentication.getDetails();
      String user;
      if (authentication instanceof UsernamePasswordAuthenticationToken) {
         user = (String) authentication.getPrincipal();
         Object credentials = authentication.getCredentials();
         String password = credentials instanceof char[] ? new String((char[]) credentials)
               : String.valueOf(credentials);
         if (user == null || !password.equals(_users.getProperty(user))) {
            throw new BadCredentialsException("Invalid user name or password.");
         }
      } else {
         String token = details.getParameter("SAMLResponse");
         user = token == null ? null : _ssoTokens.getProperty(token.trim());
         if (user == null) {
            throw new BadCredentialsException("The sign-on token is not valid.");
         }
      }
      SessionUtil.setData(USER_NAME, user, details.getRequest().getSession());
      keepSsoToken(user, details.getRequest().getSession());
   }

   /**
    * The STS issues the web client's solution user (its key and certificate "vsphere-webclient")
    * a holder-of-key token acting as the user; without that certificate no token is kept.
    */
   private static void keepSsoToken(String user, HttpSession session) {
      try {
         SsoUtil.SolutionUser solutionUser = SsoUtil.getSolutionUser();
         if (solutionUser.getCertificate() == null) {
            _logger.warn("No solution user certificate: no sign-on token is kept for " + user);
            return;
         }
         // The user's bearer token of this login, which the holder-of-key token acts as.
         SamlToken login = new SamlTokenImpl(SamlTokenImpl.principal(user), Collections.emptyList(),
               new Date(System.currentTimeMillis() + TOKEN_LIFETIME_SEC * 1000), ConfirmationType.BEARER);
         SamlToken token = DefaultSecurityTokenServiceFactory.getSecurityTokenService(new SecurityTokenServiceConfig(
               null, null, null, new SecurityTokenServiceConfig.HolderOfKeyConfig(solutionUser.getPrivateKey(),
                     solutionUser.getCertificate(), null)))
               .acquireTokenByCertificate(new TokenSpec.Builder(TOKEN_LIFETIME_SEC)
                     .delegationSpec(new TokenSpec.DelegationSpec(login, false)).createTokenSpec());
         SessionUtil.setData(AuthSessionUtil.SSO_TOKEN_KEY, token, session);
         String clientId = SessionUtil.getClientId(session);
         if (clientId != null) {
            SessionUtil.setData(AuthSessionUtil.SSO_TOKEN_KEY, token, clientId);
         }
      } catch (Exception e) {
         _logger.warn("No sign-on token is kept for " + user, e);
      }
   }

   @Override
   public void successfulAuthentication(HttpServletRequest request, HttpServletResponse response,
         Authentication authentication) {
   }

   @Override
   public void logout(HttpSession session) {
      SessionUtil.removeData(USER_NAME, session);
      SessionUtil.removeData(AuthSessionUtil.SSO_TOKEN_KEY, session);
   }
}

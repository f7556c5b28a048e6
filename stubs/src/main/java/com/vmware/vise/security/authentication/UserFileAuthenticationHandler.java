// Stand-in for the web client's single sign-on authentication handler. It checks a user name and
// password against a user file (name=password) and a WebSSO login against the tokens the sign-on
// server issued (token=name, request parameter SAMLResponse). On success the user name is kept
// in the session data as USER_NAME.
package com.vmware.vise.security.authentication;

import com.vmware.vise.security.spring.WebAuthenticationDetails;
import com.vmware.vise.util.session.SessionUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;

public class UserFileAuthenticationHandler implements PrimaryAuthenticationHandler {
   public static final String USER_NAME = "USER_NAME";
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
   }

   @Override
   public void successfulAuthentication(HttpServletRequest request, HttpServletResponse response,
         Authentication authentication) {
   }

   @Override
   public void logout(HttpSession session) {
      SessionUtil.removeData(USER_NAME, session);
   }
}

// Stand-in for the web client framework's authentication handler service interface.
package com.vmware.vise.security.authentication;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.core.Authentication;

public interface AuthenticationHandler {
   /** Checks the authentication; throws an AuthenticationException to refuse it. */
   void authenticate(Authentication authentication);

   void successfulAuthentication(HttpServletRequest request, HttpServletResponse response,
         Authentication authentication);

   void logout(HttpSession session);
}

/*
 * Extends Spring Security's AuthenticationProvider with the calls the web layer makes around a
 * login: setup through initialize, access to the user details service, logging out a given
 * session, and a hook that receives the request, the response and the authentication once
 * authentication has succeeded.
 */
package com.vmware.vise.security.spring;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * The authentication provider as the session listener and the filters use it.
 */
public interface DefaultAuthenticationProviderInternal extends AuthenticationProvider {

   void initialize();

   UserDetailsService getUserDetailsService();

   void logout(HttpSession session);

   void successfulAuthentication(HttpServletRequest request,
         HttpServletResponse response, Authentication authentication);
}

/*
 * Extends Spring's username/password login filter to attach this package's
 * WebAuthenticationDetails to each token. On a successful login it calls a
 * DefaultAuthenticationProvider before the standard success handling runs. The provider is passed
 * in through the constructor and is used only on the success path.
 */
package com.vmware.vise.security.spring;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * Authentication filter.
 * 
 */
public class AuthenticationProcessingFilter extends UsernamePasswordAuthenticationFilter {
   /**
    * Must be non-null, because successfulAuthentication calls it without a check.
    */
   private DefaultAuthenticationProvider _authenticationProvider;

   public AuthenticationProcessingFilter(
         DefaultAuthenticationProvider authenticationProvider) {
      _authenticationProvider = authenticationProvider;
   }

   /**
    * Creates and stores WebAuthenticationDetails to the token.
    * 
    * @param request
    *           - HttpServletRequest
    * @param token
    *           - UsernamePasswordAuthenticationToken
    */
   @Override
   protected void setDetails(HttpServletRequest request,
         UsernamePasswordAuthenticationToken token) {
      // This runs on every call and replaces any details source set elsewhere, so super.setDetails
      // always builds this package's WebAuthenticationDetails.
      setAuthenticationDetailsSource(new AuthenticationDetailsSource());
      super.setDetails(request, token);
   }

   /**
    * executed subsequent to a successful authentication.
    * 
    *@param request
    *           - HttpServletRequest
    * @param response
    *           - HttpServletResponse
    * @param chain
    *           - FilterChain
    * @param authentication
    *           - Authentication
    */
   @Override
   protected void successfulAuthentication(HttpServletRequest request,
         HttpServletResponse response, FilterChain chain,
         Authentication authentication) throws IOException, ServletException {
      // The provider runs first, so it sees the request and response before the superclass records
      // the authentication and calls its success handler; if it throws, that step is skipped.
      _authenticationProvider.successfulAuthentication(request, response,
            authentication);
      super.successfulAuthentication(request, response, chain, authentication);
   }
}

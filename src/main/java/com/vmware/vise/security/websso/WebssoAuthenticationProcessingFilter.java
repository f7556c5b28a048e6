/*
 * Authenticates requests that reach a configured URL by giving the authentication manager a new
 * WebssoAuthenticationToken whose details hold the current request and response. On success, the
 * shared DefaultAuthenticationProvider runs its own success hook before the standard Spring
 * Security success handling runs.
 */
package com.vmware.vise.security.websso;

import com.vmware.vise.security.spring.DefaultAuthenticationProvider;
import com.vmware.vise.security.spring.WebAuthenticationDetails;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;

public class WebssoAuthenticationProcessingFilter
      extends AbstractAuthenticationProcessingFilter {

   private DefaultAuthenticationProvider _authenticationProvider;

   protected WebssoAuthenticationProcessingFilter(String url,
         DefaultAuthenticationProvider provider) {
      // Only requests that match this URL reach attemptAuthentication; all other requests pass
      // straight down the filter chain.
      super(url);
      _authenticationProvider = provider;
   }

   @Override
   public Authentication attemptAuthentication(
         HttpServletRequest request, HttpServletResponse response)
         throws AuthenticationException, IOException, ServletException {
      WebssoAuthenticationToken auth = new WebssoAuthenticationToken();
      WebAuthenticationDetails details =
            new WebAuthenticationDetails(request);
      // The response is stored in the details as well as the request, so the authentication step
      // can reach it.
      details.setResponse(response);
      auth.setDetails(details);

      return this.getAuthenticationManager().authenticate(auth);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void successfulAuthentication(HttpServletRequest request,
         HttpServletResponse response, FilterChain chain,
         Authentication authResult) throws IOException, ServletException {
      // This runs before super, which stores the result in the security context and then calls the
      // success handler, which may commit the response.
      _authenticationProvider.successfulAuthentication(request, response,
            authResult);
      super.successfulAuthentication(request, response, chain, authResult);

   }
}

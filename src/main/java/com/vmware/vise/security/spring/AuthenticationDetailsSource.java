/*
 * Supplies Spring Security with a WebAuthenticationDetails built from each incoming
 * HttpServletRequest.
 */
package com.vmware.vise.security.spring;

import javax.servlet.http.HttpServletRequest;

public class AuthenticationDetailsSource implements
      org.springframework.security.authentication.AuthenticationDetailsSource<HttpServletRequest, WebAuthenticationDetails> {

   /**
    * Creates and returns the WebAuthenticationDetails.
    * 
    * @param context
    *           - HttpServletRequest
    */
   @Override
   public WebAuthenticationDetails buildDetails(HttpServletRequest context) {
      // A new details object is built on every call, so requests never share one.
      return new WebAuthenticationDetails(context);
   }
}

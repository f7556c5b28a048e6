/*
 * Adds to Spring's request-based details the request itself and, once setResponse is called, the
 * response. Both fields are transient, so a deserialized instance holds null for them. getResponse
 * returns null until setResponse has been called.
 */
package com.vmware.vise.security.spring;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Authentication details that keep the request (and the response) of the login, for the
 * handlers that read it.
 */
public class WebAuthenticationDetails extends
      org.springframework.security.web.authentication.WebAuthenticationDetails {
   private static final long serialVersionUID = 1L;

   private final transient HttpServletRequest _request;
   private transient HttpServletResponse _response;

   public WebAuthenticationDetails(HttpServletRequest request) {
      super(request);
      _request = request;
   }

   public HttpServletRequest getRequest() {
      return _request;
   }

   public HttpServletResponse getResponse() {
      return _response;
   }

   public void setResponse(HttpServletResponse response) {
      _response = response;
   }

   public String getParameter(String name) {
      return _request.getParameter(name);
   }
}

package com.vmware.vise.security.websso;

import org.springframework.security.authentication.AbstractAuthenticationToken;

/**
 * Authentication request of a WebSSO login; the sign-on data are in the request held by the
 * details.
 */
public class WebssoAuthenticationToken extends AbstractAuthenticationToken {
   private static final long serialVersionUID = 1L;

   public WebssoAuthenticationToken() {
      super(null);
   }

   @Override
   public Object getCredentials() {
      return null;
   }

   @Override
   public Object getPrincipal() {
      return null;
   }
}

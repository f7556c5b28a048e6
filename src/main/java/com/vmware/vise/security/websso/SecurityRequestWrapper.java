package com.vmware.vise.security.websso;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request that reports itself secure (https), for requests that reached a proxy in front of
 * the server over https.
 */
public class SecurityRequestWrapper extends HttpServletRequestWrapper {

   public SecurityRequestWrapper(HttpServletRequest request) {
      super(request);
   }

   @Override
   public boolean isSecure() {
      return true;
   }

   @Override
   public String getScheme() {
      return "https";
   }
}

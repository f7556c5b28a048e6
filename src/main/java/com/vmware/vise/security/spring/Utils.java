package com.vmware.vise.security.spring;

import javax.servlet.http.HttpSession;

/**
 * Keeps the authentication provider that logged a session in, so that the session's end can
 * log it out.
 */
public final class Utils {
   private static final String AUTH_PROVIDER_ATTR = Utils.class.getName() + ".authenticationProvider";

   private Utils() {
   }

   public static DefaultAuthenticationProviderInternal getAuthenticationProvider(HttpSession session) {
      return (DefaultAuthenticationProviderInternal) session.getAttribute(AUTH_PROVIDER_ATTR);
   }

   public static void setAuthenticationProvider(DefaultAuthenticationProviderInternal provider,
         HttpSession session) {
      session.setAttribute(AUTH_PROVIDER_ATTR, provider);
   }

   public static void removeAuthenticationProvider(HttpSession session) {
      session.removeAttribute(AUTH_PROVIDER_ATTR);
   }
}

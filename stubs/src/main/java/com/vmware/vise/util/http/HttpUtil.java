// Stand-in for the web client framework's HTTP helpers.
package com.vmware.vise.util.http;

import java.net.URI;

import javax.servlet.http.HttpServletRequest;

public final class HttpUtil {
   private HttpUtil() {
   }

   /**
    * True unless the request names another origin: the host and port of its Origin header (or,
    * without one, of its Referer header) must be those of its Host header.
    */
   public static boolean isSameOrigin(HttpServletRequest request) {
      String origin = request.getHeader("Origin");
      if (origin == null) {
         origin = request.getHeader("Referer");
      }
      if (origin == null) {
         return true;
      }
      try {
         URI uri = URI.create(origin.trim());
         String authority = uri.getHost() == null ? null
               : uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
         String host = request.getHeader("Host");
         return authority != null && authority.equalsIgnoreCase(host);
      } catch (IllegalArgumentException e) {
         return false;
      }
   }
}

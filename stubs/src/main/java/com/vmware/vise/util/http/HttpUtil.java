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

   /** The named headers the request carries (none without a request), in a map the caller may add to. */
   public static java.util.Map<String, String> getRequestHeaders(HttpServletRequest request, String[] names) {
      java.util.Map<String, String> headers = new java.util.HashMap<>();
      for (String name : names) {
         String value = request == null ? null : request.getHeader(name);
         if (value != null) {
            headers.put(name, value);
         }
      }
      return headers;
   }
}

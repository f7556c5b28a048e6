// Stand-in for the web client framework's operation id helper (com.vmware.vise.util).
package com.vmware.vise.util;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

public final class OpIdUtil {
   private static final String ATTR = OpIdUtil.class.getName() + ".opIdPrefix";

   private OpIdUtil() {
   }

   /** The operation id prefix of the request, made once per request and kept as an attribute. */
   public static String getOrGenerateOpIdPrefix(HttpServletRequest request) {
      String prefix = (String) request.getAttribute(ATTR);
      if (prefix == null) {
         prefix = UUID.randomUUID().toString().substring(0, 8);
         request.setAttribute(ATTR, prefix);
      }
      return prefix;
   }
}

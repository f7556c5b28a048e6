// Stand-in for the web client framework's sign-on session helpers: the holder-of-key token of the
// session the thread serves or of a client id (data "com.vmware.vise.ssoToken"), which the web
// client's sign-on stand-in keeps at each login; without one there is none.
package com.vmware.vise.vim.commons.sso;

import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vise.util.session.SessionUtil;

public final class AuthSessionUtil {
   public static final String SSO_TOKEN_KEY = "com.vmware.vise.ssoToken";

   private AuthSessionUtil() {
   }

   /** The token of the client id's session data, or null. */
   public static SamlToken getSsoToken(String clientId) {
      try {
         return (SamlToken) SessionUtil.getData(SSO_TOKEN_KEY, clientId);
      } catch (RuntimeException e) {
         return null;
      }
   }

   public static SamlToken getSsoToken() {
      try {
         return (SamlToken) SessionUtil.getData(SSO_TOKEN_KEY);
      } catch (IllegalStateException e) {
         return null;
      }
   }
}

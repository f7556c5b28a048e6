// Stand-in for the sign-on library's signed REST requests (the services package's form of
// com.vmware.cis.common.sso.SsoOverRestHelper).
package com.vmware.cis.services.common.sso;

import com.vmware.vim.sso.client.SamlToken;

import java.security.PrivateKey;
import java.util.Map;

public final class SsoOverRestHelper {
   private SsoOverRestHelper() {
   }

   public static Map<String, String> calcAuthHeader(com.vmware.cis.common.sso.SsoOverRestRequest request,
         PrivateKey key, SamlToken token,
         int chunkSize) throws com.vmware.cis.common.sso.SsoOverRestHelper.SsoOverRestHelperException {
      return com.vmware.cis.common.sso.SsoOverRestHelper.calcAuthHeader(request, key, token, chunkSize);
   }
}

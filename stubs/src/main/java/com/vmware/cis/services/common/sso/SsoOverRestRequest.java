// Stand-in for the sign-on library's signed REST requests (the services package's form of
// com.vmware.cis.common.sso.SsoOverRestRequest).
package com.vmware.cis.services.common.sso;

import com.vmware.vim.sso.http.Request;

import java.io.IOException;
import java.net.URL;

public class SsoOverRestRequest extends com.vmware.cis.common.sso.SsoOverRestRequest {
   public SsoOverRestRequest(Request.Method method, URL url, byte[] body) throws IOException {
      super(method, url, body);
   }
}

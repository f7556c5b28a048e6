// Stand-in for the sign-on library's signed REST requests: the request to sign (method and URI).
package com.vmware.cis.common.sso;

import java.io.IOException;
import java.net.URI;

import org.apache.http.client.methods.HttpRequestBase;

public class SsoOverRestRequest {
   private final String method;
   private final URI uri;

   public SsoOverRestRequest(HttpRequestBase request) throws IOException {
      this.method = request.getMethod();
      this.uri = request.getURI();
   }

   public String getMethod() {
      return method;
   }

   public URI getUri() {
      return uri;
   }
}

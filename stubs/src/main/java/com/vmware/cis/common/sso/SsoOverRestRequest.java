// Stand-in for the sign-on library's signed REST requests: the request to sign (method and URI).
package com.vmware.cis.common.sso;

import com.vmware.vim.sso.http.Request;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.client.methods.HttpRequestBase;

public class SsoOverRestRequest {
   private final String method;
   private final URI uri;

   public SsoOverRestRequest(HttpRequestBase request) throws IOException {
      this.method = request.getMethod();
      this.uri = request.getURI();
   }

   public SsoOverRestRequest(Request.Method method, URL url, byte[] body) throws IOException {
      this.method = method.name();
      try {
         this.uri = url.toURI();
      } catch (URISyntaxException e) {
         throw new IOException("Not a URI: " + url, e);
      }
   }

   public String getMethod() {
      return method;
   }

   public URI getUri() {
      return uri;
   }
}

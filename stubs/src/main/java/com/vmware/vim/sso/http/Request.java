// Stand-in for the sign-on client's view of an HTTP request to verify.
package com.vmware.vim.sso.http;

import java.io.InputStream;

public interface Request {
   enum Method {
      GET, HEAD, POST, PUT, DELETE, OPTIONS
   }

   Method method();

   String requestURI();

   String hostName();

   int port();

   InputStream payload();
}

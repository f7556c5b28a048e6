// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client.http;

/** Decides whether a server certificate with the given thumbprint is trusted. */
public interface ThumbprintVerifier {
   boolean verify(String thumbprint);

   final class Factory {
      private Factory() {
      }

      public static ThumbprintVerifier createAllowAllThumbprintVerifier() {
         return new com.vmware.vim.vmomi.client.http.impl.AllowAllThumbprintVerifier();
      }
   }
}

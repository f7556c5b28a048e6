// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;

/** Trusts the first certificate it sees, and from then on only that one. */
public class AllowFirstThumbprintVerifier implements ThumbprintVerifier {
   private String first;

   @Override
   public synchronized boolean verify(String thumbprint) {
      if (first == null) {
         first = thumbprint;
      }
      return first.equals(thumbprint);
   }
}

// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;

/** Trusts every server certificate. */
public class AllowAllThumbprintVerifier implements ThumbprintVerifier {
   @Override
   public boolean verify(String thumbprint) {
      return true;
   }
}

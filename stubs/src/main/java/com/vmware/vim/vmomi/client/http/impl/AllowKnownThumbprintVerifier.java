// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;

import java.util.Arrays;
import java.util.List;

/** Trusts the listed thumbprints only. */
public class AllowKnownThumbprintVerifier implements ThumbprintVerifier {
   private final List<String> thumbprints;

   public AllowKnownThumbprintVerifier(String[] thumbprints, String digestAlgorithm) {
      this.thumbprints = Arrays.asList(thumbprints);
   }

   @Override
   public boolean verify(String thumbprint) {
      return thumbprints.contains(thumbprint);
   }
}

// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.security.impl;

import com.vmware.vim.sso.client.SamlToken;

import java.security.PrivateKey;

public class SignInfoImpl {
   private final PrivateKey privateKey;
   private final SamlToken samlToken;

   public SignInfoImpl(PrivateKey privateKey, SamlToken samlToken) {
      this.privateKey = privateKey;
      this.samlToken = samlToken;
   }

   public PrivateKey getPrivateKey() {
      return privateKey;
   }

   public SamlToken getSamlToken() {
      return samlToken;
   }
}

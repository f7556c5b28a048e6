// Stand-in for the web client framework's key store service: the store of the trusted certificates.
package com.vmware.vise.vim.commons.ssl;

import java.security.KeyStore;

public class KeystoreService {
   private final KeyStore keyStore;

   public KeystoreService(KeyStore keyStore) {
      this.keyStore = keyStore;
   }

   public KeyStore getKeyStore() {
      return keyStore;
   }
}

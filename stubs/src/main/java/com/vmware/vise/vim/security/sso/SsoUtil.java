// Stand-in for the web client framework's sign-on helpers: the solution user the web client signs
// requests as. Its private key is the key "vsphere-webclient" of the certificate store
// "vsphere-webclient" (see com.vmware.provider.VecsProvider); without a store there is no key.
package com.vmware.vise.vim.security.sso;

import com.vmware.provider.VecsLoadStoreParameter;
import com.vmware.provider.VecsProvider;

import java.security.KeyStore;
import java.security.PrivateKey;

public final class SsoUtil {
   private static final String STORE = "vsphere-webclient";

   private SsoUtil() {
   }

   public static SolutionUser getSolutionUser() {
      if (System.getProperty(VecsProvider.SETTING) == null) {
         return new SolutionUser(null);
      }
      try {
         VecsProvider.install();
         KeyStore store = KeyStore.getInstance("VKS2");
         store.load(new VecsLoadStoreParameter(STORE));
         return new SolutionUser((PrivateKey) store.getKey(STORE, null));
      } catch (Exception e) {
         throw new IllegalStateException("Cannot read the solution user's key from the store " + STORE, e);
      }
   }

   public static final class SolutionUser {
      private final PrivateKey privateKey;

      SolutionUser(PrivateKey privateKey) {
         this.privateKey = privateKey;
      }

      public PrivateKey getPrivateKey() {
         return privateKey;
      }
   }
}

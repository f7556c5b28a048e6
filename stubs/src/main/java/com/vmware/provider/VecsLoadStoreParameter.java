// Stand-in for the appliance's certificate store (VECS) and its key store provider "VKS2".
package com.vmware.provider;

import java.security.KeyStore;

/** Names the store that a "VKS2" key store loads. */
public class VecsLoadStoreParameter implements KeyStore.LoadStoreParameter {
   private final String storeName;

   public VecsLoadStoreParameter(String storeName) {
      this.storeName = storeName;
   }

   public String getStoreName() {
      return storeName;
   }

   @Override
   public KeyStore.ProtectionParameter getProtectionParameter() {
      return null;
   }
}

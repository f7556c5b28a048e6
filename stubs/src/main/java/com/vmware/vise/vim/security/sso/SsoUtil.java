// Stand-in for the web client framework's sign-on helpers: the solution user the web client signs
// requests as. Its private key and certificate are those of "vsphere-webclient" in the certificate
// store "vsphere-webclient" (see com.vmware.provider.VecsProvider); without a store there are none.
package com.vmware.vise.vim.security.sso;

import com.vmware.provider.VecsLoadStoreParameter;
import com.vmware.provider.VecsProvider;
import com.vmware.vim.sso.PrincipalId;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vise.vim.commons.sso.AuthSessionUtil;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

public final class SsoUtil {
   private static final String STORE = "vsphere-webclient";

   private SsoUtil() {
   }

   /** The groups (domain\\name) of the user of the session's token; none without a token. */
   public static Set<String> getGroups() {
      SamlToken token = AuthSessionUtil.getSsoToken();
      Set<String> groups = new HashSet<>();
      if (token != null) {
         for (PrincipalId g : token.getGroupList()) {
            groups.add(g.getDomain() == null ? g.getName() : g.getDomain() + "\\" + g.getName());
         }
      }
      return groups;
   }

   public static SolutionUser getSolutionUser() {
      if (System.getProperty(VecsProvider.SETTING) == null) {
         return new SolutionUser(null, null);
      }
      try {
         VecsProvider.install();
         KeyStore store = KeyStore.getInstance("VKS2");
         store.load(new VecsLoadStoreParameter(STORE));
         return new SolutionUser((PrivateKey) store.getKey(STORE, null), (X509Certificate) store.getCertificate(STORE));
      } catch (Exception e) {
         throw new IllegalStateException("Cannot read the solution user's key from the store " + STORE, e);
      }
   }

   public static final class SolutionUser {
      private final PrivateKey privateKey;
      private final X509Certificate certificate;

      SolutionUser(PrivateKey privateKey, X509Certificate certificate) {
         this.privateKey = privateKey;
         this.certificate = certificate;
      }

      public PrivateKey getPrivateKey() {
         return privateKey;
      }

      public X509Certificate getCertificate() {
         return certificate;
      }
   }
}

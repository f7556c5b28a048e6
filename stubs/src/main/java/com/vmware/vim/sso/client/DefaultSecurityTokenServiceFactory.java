// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client;

import com.vmware.vim.sso.PrincipalId;
import com.vmware.vim.sso.client.impl.SamlTokenImpl;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.util.Collections;
import java.util.Date;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public final class DefaultSecurityTokenServiceFactory {
   private DefaultSecurityTokenServiceFactory() {
   }

   /**
    * The stand-in STS issues holder-of-key tokens to the holder of the configured certificate: the
    * subject is the certificate's common name in the inventory's sign-on domain ("sso"/"domain").
    */
   public static SecurityTokenService getSecurityTokenService(SecurityTokenServiceConfig config) {
      return spec -> {
         SecurityTokenServiceConfig.HolderOfKeyConfig hok = config.getHolderOfKeyConfig();
         if (hok == null || hok.getCertificate() == null) {
            throw new IllegalArgumentException("A token by certificate needs the holder-of-key certificate");
         }
         String cn = null;
         for (Rdn rdn : new LdapName(hok.getCertificate().getSubjectX500Principal().getName()).getRdns()) {
            cn = rdn.getType().equalsIgnoreCase("CN") ? rdn.getValue().toString() : cn;
         }
         String domain = Inventory.get().section("sso").path("domain").asText(null);
         return new SamlTokenImpl(new PrincipalId(cn, domain), Collections.emptyList(),
               new Date(System.currentTimeMillis() + spec.getLifetimeSec() * 1000), ConfirmationType.HOLDER_OF_KEY);
      };
   }
}

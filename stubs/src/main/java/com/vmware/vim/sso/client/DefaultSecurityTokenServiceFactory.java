// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client;

import com.vmware.vim.sso.PrincipalId;
import com.vmware.vim.sso.client.exception.SsoException;
import com.vmware.vim.sso.client.exception.TokenRequestRejectedException;
import com.vmware.vim.sso.client.impl.SamlTokenImpl;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.util.Collections;
import java.util.Date;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Builds every token in memory. Issued tokens take their subject from the act-as token or from the
 * holder-of-key certificate's CN (the last one the loop reads), and renewal copies a token with a
 * new expiry. Nothing here contacts the token service at the configured URL or signs a token,
 * unlike the real client, which sends these requests to that service.
 */
public final class DefaultSecurityTokenServiceFactory {
   private DefaultSecurityTokenServiceFactory() {
   }

   /**
    * The stand-in STS issues holder-of-key tokens to the holder of the configured certificate: the
    * subject is the certificate's common name in the inventory's sign-on domain ("sso"/"domain").
    */
   public static SecurityTokenService getSecurityTokenService(SecurityTokenServiceConfig config) {
      return new SecurityTokenService() {
         @Override
         public SamlToken acquireTokenByCertificate(TokenSpec spec) throws SsoException {
            SecurityTokenServiceConfig.HolderOfKeyConfig hok = config.getHolderOfKeyConfig();
            if (hok == null || hok.getCertificate() == null) {
               throw new IllegalArgumentException("A token by certificate needs the holder-of-key certificate");
            }
            Date expires = new Date(System.currentTimeMillis() + spec.getLifetimeSec() * 1000);
            SamlToken actAs = spec.getActAsToken();
            if (actAs != null) {
               // Acting as the subject of a token that is still valid.
               if (actAs.getExpirationTime().before(new Date())) {
                  throw new TokenRequestRejectedException("The delegated token has expired");
               }
               return new SamlTokenImpl(actAs.getSubject(), actAs.getGroupList(), expires,
                     ConfirmationType.HOLDER_OF_KEY, spec.isRenewable());
            }
            String cn = null;
            try {
               for (Rdn rdn : new LdapName(hok.getCertificate().getSubjectX500Principal().getName()).getRdns()) {
                  cn = rdn.getType().equalsIgnoreCase("CN") ? rdn.getValue().toString() : cn;
               }
            } catch (InvalidNameException e) {
               throw new SsoException("Unreadable certificate subject", e);
            }
            String domain = Inventory.get().section("sso").path("domain").asText(null);
            return new SamlTokenImpl(new PrincipalId(cn, domain), Collections.emptyList(), expires,
                  ConfirmationType.HOLDER_OF_KEY, spec.isRenewable());
         }

         @Override
         public SamlToken renewToken(SamlToken token, long lifetimeSec) throws SsoException {
            if (!token.isRenewable() || token.getExpirationTime().before(new Date())) {
               throw new TokenRequestRejectedException("The token is not renewable or has expired");
            }
            return new SamlTokenImpl(token.getSubject(), token.getGroupList(),
                  new Date(System.currentTimeMillis() + lifetimeSec * 1000), token.getConfirmationType(), true);
         }
      };
   }
}

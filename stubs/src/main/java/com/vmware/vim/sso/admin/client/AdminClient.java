// Stand-in for the sign-on (SSO) administration client of the management server, written from the project's callers.
package com.vmware.vim.sso.admin.client;

import com.vmware.vim.sso.PrincipalId;
import com.vmware.vim.sso.admin.exception.NotAuthenticatedException;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The administration client of the sign-on service. The stand-in reads the service's state from
 * the inventory's "sso" part: "issuers" (PEM certificates of the token issuers), "domain" and
 * "solutionUsers" (names).
 */
public class AdminClient {
   private final SamlToken token;

   /** A client that authenticates as the configuration says; null: one without authentication. */
   public AdminClient(ClientConfiguration configuration) {
      this.token = configuration == null ? null : configuration.getAuthenticationData().getToken();
   }

   public ServerConfigurator getServerConfigurator() {
      return () -> {
         Set<X509Certificate> certs = new LinkedHashSet<>();
         try {
            for (com.fasterxml.jackson.databind.JsonNode pem : Inventory.get().section("sso").path("issuers")) {
               certs.add((X509Certificate) CertificateFactory.getInstance("X.509")
                     .generateCertificate(new ByteArrayInputStream(pem.asText().getBytes(StandardCharsets.US_ASCII))));
            }
         } catch (CertificateException e) {
            throw new IllegalStateException("An issuer certificate of the inventory is not valid", e);
         }
         return certs;
      };
   }

   public PrincipalDiscovery getPrincipalDiscovery() {
      return name -> {
         if (token == null || token.getExpirationTime().before(new Date())) {
            throw new NotAuthenticatedException("Principal discovery needs an authenticated client");
         }
         for (com.fasterxml.jackson.databind.JsonNode n : Inventory.get().section("sso").path("solutionUsers")) {
            if (n.asText().equalsIgnoreCase(name)) {
               return new PrincipalId(n.asText(), Inventory.get().section("sso").path("domain").asText(null));
            }
         }
         return null;
      };
   }

   public void dispose() {
   }

   public interface ServerConfigurator {
      Set<X509Certificate> getIssuersCertificates();
   }

   public interface PrincipalDiscovery {
      /** The solution user of that name, or null. */
      PrincipalId findSolutionUser(String name);
   }
}

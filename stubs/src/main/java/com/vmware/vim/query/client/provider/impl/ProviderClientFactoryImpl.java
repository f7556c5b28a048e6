// Stand-in for the query client library of the management server (inventory service), written from the project's callers.
package com.vmware.vim.query.client.provider.impl;

import com.vmware.cis.authorization.client.AuthorizationServiceClient;
import com.vmware.vim.query.client.ClientFactory;
import com.vmware.vim.query.client.QueryAuthenticationManager;
import com.vmware.vim.query.client.provider.ProviderClient;

import java.net.URI;

/**
 * Connects to the inventory service at the address (no server is contacted: the stand-in serves
 * from the inventory) and logs in through the configuration's strategy, up to its number of
 * attempts.
 */
public class ProviderClientFactoryImpl {
   public ProviderClient createClient(URI url, ClientFactory.Configuration configuration) {
      final QueryAuthenticationManager authentication = new QueryAuthenticationManager();
      ProviderClient client = new ProviderClient() {
         public QueryAuthenticationManager getAuthenticationManager() {
            return authentication;
         }

         public void close() {
            authentication.logout();
         }

         public AuthorizationServiceClient newAuthorizationServiceClient(boolean cached) {
            if (!authentication.isLoggedIn()) {
               throw new IllegalStateException("Not logged in to the inventory service at " + url);
            }
            return new AuthorizationServiceClient();
         }
      };
      for (int i = 0; i < configuration.getAuthenticationStrategy().getMaxLoginAttempts()
            && !authentication.isLoggedIn(); i++) {
         configuration.getAuthenticationStrategy().login(client);
      }
      return client;
   }
}

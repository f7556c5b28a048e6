// Stand-in for the query client library of the management server (inventory service), written from the project's callers.
package com.vmware.vim.query.client;

import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;

/** Makes clients of the inventory service. */
public interface ClientFactory {
   /** How a client connects and logs in. */
   interface Configuration {
      AuthenticationStrategy getAuthenticationStrategy();

      HttpClientConfiguration getClientConfig();

      /** The API version the client checks against; null checks none. */
      Class<?> getVersion();
   }
}

// Stand-in for the query client library of the management server (inventory service), written from the project's callers.
package com.vmware.vim.query.client.provider;

import com.vmware.cis.authorization.client.AuthorizationServiceClient;
import com.vmware.vim.query.client.Client;

/** A client of the inventory service that hands out the clients of its provider services. */
public interface ProviderClient extends Client {
   /** The authorization service's client; the connection must be logged in. */
   AuthorizationServiceClient newAuthorizationServiceClient(boolean cached);
}

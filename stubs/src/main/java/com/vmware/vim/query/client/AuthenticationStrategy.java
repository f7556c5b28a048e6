// Stand-in for the query client library of the management server (inventory service), written from the project's callers.
package com.vmware.vim.query.client;

/** Logs a client in; the client tries up to the given number of times. */
public interface AuthenticationStrategy {
   int getMaxLoginAttempts();

   void login(Client client);
}

// Stand-in for the query client library of the management server (inventory service), written from the project's callers.
package com.vmware.vim.query.client;

/** A connection to the inventory service. */
public interface Client {
   QueryAuthenticationManager getAuthenticationManager();

   void close();
}

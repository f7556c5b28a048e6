// Stand-in for the sign-on (SSO) administration client of the management server, written from the project's callers.
package com.vmware.vim.sso.admin.client;

public interface AdminClientFactory {
   AdminClient createAdminClient(ClientConfiguration configuration);

   /** A client without authentication: it reads only what the server shows to anyone. */
   AdminClient createAdminClient();
}

// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.admin.client.common;

import java.net.URI;

/** Gives a client the address of the server to call. */
public class SiteAffinityServerEndpointProvider {
   private final URI address;

   public SiteAffinityServerEndpointProvider(URI address) {
      this.address = address;
   }
}

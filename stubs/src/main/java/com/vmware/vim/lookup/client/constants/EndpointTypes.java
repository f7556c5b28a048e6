// Stand-in for the lookup service client of the management server, written from the project's callers.
package com.vmware.vim.lookup.client.constants;

/** Endpoint types of the sign-on service's registration. */
public enum EndpointTypes {
   SSO_ADMIN("com.vmware.cis.sso.admin"), SSO_STS("com.vmware.cis.sso.sts");

   private final String type;

   EndpointTypes(String type) {
      this.type = type;
   }

   public String getType() {
      return type;
   }
}

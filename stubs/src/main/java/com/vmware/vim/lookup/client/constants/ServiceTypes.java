// Stand-in for the lookup service client of the management server, written from the project's callers.
package com.vmware.vim.lookup.client.constants;

/** Service types of the lookup service: product and type of a registration. */
public enum ServiceTypes {
   IS("com.vmware.cis", "inventory"), SSO("com.vmware.cis", "sso");

   private final String product;
   private final String type;

   ServiceTypes(String product, String type) {
      this.product = product;
      this.type = type;
   }

   public String getProduct() {
      return product;
   }

   public String getType() {
      return type;
   }
}

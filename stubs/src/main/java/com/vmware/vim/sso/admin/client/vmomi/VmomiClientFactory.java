// Stand-in for the sign-on (SSO) administration client of the management server, written from the project's callers.
package com.vmware.vim.sso.admin.client.vmomi;

import com.vmware.vim.sso.admin.client.AdminClient;
import com.vmware.vim.sso.admin.client.AdminClientFactory;
import com.vmware.vim.sso.admin.client.ClientConfiguration;

public final class VmomiClientFactory {
   private VmomiClientFactory() {
   }

   public static AdminClientFactory createAdminClientFactory(VmomiClientConfiguration config) {
      return new AdminClientFactory() {
         @Override
         public AdminClient createAdminClient(ClientConfiguration configuration) {
            return new AdminClient(configuration);
         }

         @Override
         public AdminClient createAdminClient() {
            return new AdminClient(null);
         }
      };
   }
}

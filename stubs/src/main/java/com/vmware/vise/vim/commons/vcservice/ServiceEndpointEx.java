// Stand-in for the web client framework's handle on a management server endpoint of the session.
package com.vmware.vise.vim.commons.vcservice;

public class ServiceEndpointEx {
   private final String vcGuid;

   public ServiceEndpointEx(String vcGuid) {
      this.vcGuid = vcGuid;
   }

   public String getVcGuid() {
      return vcGuid;
   }
}

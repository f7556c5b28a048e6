package com.vmware.vsphere.client.ceip.util;

import com.vmware.vise.vim.commons.extensions.LinkedVcGroupRegistry;
import com.vmware.vise.vim.commons.vcservice.VcService;

/**
 * Helpers of the CEIP parts of the client.
 */
public final class Utils {

   private Utils() {
   }

   /**
    * The vCenter service the usage data is collected from: the first server of the linked group.
    *
    * @throws IllegalStateException when the group holds no server
    */
   public static VcService getVcService(LinkedVcGroupRegistry vcGroupRegistry) {
      VcService[] vcServices = vcGroupRegistry.getVcServices();
      if (vcServices == null || vcServices.length == 0) {
         throw new IllegalStateException("No vCenter service is registered in the linked group.");
      }
      return vcServices[0];
   }
}

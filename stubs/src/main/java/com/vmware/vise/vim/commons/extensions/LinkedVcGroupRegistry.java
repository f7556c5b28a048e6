// Stand-in for the web client framework's registry of the linked management servers: the one
// server of the inventory (its content.about.instanceUuid).
package com.vmware.vise.vim.commons.extensions;

import com.vmware.vim.vmomi.client.impl.Inventory;
import com.vmware.vise.vim.commons.vcservice.VcService;

public class LinkedVcGroupRegistry {
   /** The servers of the group; none when the inventory names no server. */
   public VcService[] getVcServices() {
      String guid = Inventory.get().guid();
      return guid == null ? new VcService[0] : new VcService[] {new VcService(guid)};
   }
}

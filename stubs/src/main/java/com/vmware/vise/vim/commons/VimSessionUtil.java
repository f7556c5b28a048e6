// Stand-in for the web client framework's registry of the management servers of a session: the
// one server of the inventory.
package com.vmware.vise.vim.commons;

import com.vmware.vim.vmomi.client.impl.Inventory;
import com.vmware.vise.vim.commons.extensions.LinkedVcGroupRegistry;
import com.vmware.vise.vim.commons.vcservice.VcService;

public final class VimSessionUtil {
   private VimSessionUtil() {
   }

   /** The server with that GUID (content.about.instanceUuid), or null when it is not known. */
   public static VcService getService(String serverGuid) {
      String guid = Inventory.get().guid();
      return guid != null && guid.equals(serverGuid) ? new VcService(guid) : null;
   }

   /** The registry of the servers linked with the session's server. */
   public static LinkedVcGroupRegistry getLinkedVcGroupRegistry() {
      return new LinkedVcGroupRegistry();
   }
}

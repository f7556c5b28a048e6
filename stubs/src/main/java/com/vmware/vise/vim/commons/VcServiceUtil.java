// Stand-in for the web client framework's helpers on management servers.
package com.vmware.vise.vim.commons;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vim.binding.vim.ServiceDirectory;
import com.vmware.vim.vmomi.client.impl.Inventory;

public final class VcServiceUtil {
   private VcServiceUtil() {
   }

   /**
    * The first endpoint of the protocol (and of the service id, if one is given) that the server's
    * service directory (content.serviceDirectory, list "service") names; null when none.
    */
   public static ServiceDirectory.ServiceEndpoint getServiceEndpoint(String serverGuid,
         ServiceDirectory.ServiceProtocol protocol, String serviceId) {
      if (VimSessionUtil.getService(serverGuid) == null) {
         return null;
      }
      Inventory inv = Inventory.get();
      JsonNode dir = Inventory.at(inv.object("ServiceInstance"), "content.serviceDirectory");
      JsonNode directory = dir.isMissingNode() ? null : inv.object(Inventory.ref(dir).getValue());
      for (JsonNode e : directory == null ? Inventory.JSON.createArrayNode() : directory.path("service")) {
         if (protocol.name().equals(e.path("protocol").asText()) && (serviceId == null || serviceId.equals(e.path("key").asText()))) {
            return Inventory.read(e, ServiceDirectory.ServiceEndpoint.class);
         }
      }
      return null;
   }
}

// Stand-in for the web client framework's helpers on management servers.
package com.vmware.vise.vim.commons;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vim.binding.vim.ServiceDirectory;
import com.vmware.vim.vmomi.client.impl.Inventory;

public final class VcServiceUtil {
   private VcServiceUtil() {
   }

   /** Whether the server is of version 6.1 or later (content.about.version). */
   public static boolean isVc61OrLater(String serverGuid) {
      return versionAtLeast(serverGuid, 6, 1);
   }

   public static boolean is60VcOrLater(String serverGuid) {
      return versionAtLeast(serverGuid, 6, 0);
   }

   /** Whether the server is of the 2014 release (version 6.0) or later. */
   public static boolean is2014VcOrLater(String serverGuid) {
      return versionAtLeast(serverGuid, 6, 0);
   }

   private static boolean versionAtLeast(String serverGuid, int major, int minor) {
      if (VimSessionUtil.getService(serverGuid) == null) {
         return false;
      }
      String[] v = Inventory.at(Inventory.get().object("ServiceInstance"), "content.about.version").asText("0.0").split("\\.");
      int vMajor = Integer.parseInt(v[0]);
      int vMinor = v.length > 1 ? Integer.parseInt(v[1]) : 0;
      return vMajor > major || (vMajor == major && vMinor >= minor);
   }

   /** The server's own VIM API endpoint. */
   public static ServiceDirectory.ServiceEndpoint getServiceEndpoint(String serverGuid) {
      return getServiceEndpoint(serverGuid, ServiceDirectory.ServiceProtocol.vimApi, null);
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

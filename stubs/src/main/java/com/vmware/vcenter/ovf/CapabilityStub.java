// Stand-in for the OVF capability service of the management server, written from the project's callers.
package com.vmware.vcenter.ovf;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vapi.std.errors.OperationNotFound;
import com.vmware.vim.vmomi.client.impl.Inventory;

/**
 * The client stub of {@link Capability}: the capabilities are those of the inventory's "ovf" part
 * by server GUID ({"ovf": {"<guid>": {"importOva": true, "exportOva": false}}}). A server without an
 * entry does not offer the service.
 */
public class CapabilityStub implements Capability {
   @Override
   public CapabilityTypes.CapabilityInfo get(String serverGuid) {
      JsonNode entry = Inventory.get().section("ovf").path(String.valueOf(serverGuid));
      if (entry.isMissingNode()) {
         throw new OperationNotFound();
      }
      CapabilityTypes.CapabilityInfo info = new CapabilityTypes.CapabilityInfo();
      info.setImportOva(entry.path("importOva").asBoolean());
      info.setExportOva(entry.path("exportOva").asBoolean());
      return info;
   }
}

// Stand-in for the phone-home client library: the resources and free forms to send together.
package com.vmware.ph.client.api.commondataformat;

import com.vmware.ph.client.api.commondataformat.types.FreeFormData;
import com.vmware.ph.client.api.commondataformat.types.Resource;

import java.util.List;

public class Payload {
   private final List<Resource> resources;
   private final List<FreeFormData> freeforms;

   Payload(List<Resource> resources, List<FreeFormData> freeforms) {
      this.resources = resources;
      this.freeforms = freeforms;
   }

   public List<Resource> getResources() {
      return resources;
   }

   public List<FreeFormData> getFreeforms() {
      return freeforms;
   }
}

// Stand-in for the phone-home client library: gathers items into a payload.
package com.vmware.ph.client.api.commondataformat;

import com.vmware.ph.client.api.commondataformat.types.CdfAble;
import com.vmware.ph.client.api.commondataformat.types.FreeFormData;
import com.vmware.ph.client.api.commondataformat.types.Resource;

import java.util.ArrayList;
import java.util.List;

public class PayloadBuilder {
   private final List<Resource> resources = new ArrayList<>();
   private final List<FreeFormData> freeforms = new ArrayList<>();

   public PayloadBuilder add(CdfAble... items) {
      for (CdfAble item : items) {
         if (item instanceof Resource) {
            resources.add((Resource) item);
         } else {
            freeforms.add((FreeFormData) item);
         }
      }
      return this;
   }

   public Payload build() {
      return new Payload(new ArrayList<>(resources), new ArrayList<>(freeforms));
   }
}

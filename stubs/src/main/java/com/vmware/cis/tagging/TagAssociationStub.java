// Stand-in for the tagging service of the management server, written from the project's callers.
package com.vmware.cis.tagging;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.std.DynamicID;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.util.ArrayList;
import java.util.List;

/** The client stub of {@link TagAssociation}. */
public class TagAssociationStub extends TaggingStub implements TagAssociation {
   public TagAssociationStub(ApiProvider provider, StubConfigurationBase config) {
      super(config);
   }

   @Override
   public void attach(String tagId, DynamicID objectId) {
      change(tagId, objectId, true);
   }

   @Override
   public void detach(String tagId, DynamicID objectId) {
      change(tagId, objectId, false);
   }

   /**
    * The category's cardinality and associable types are not checked, though the service refuses
    * an attach they forbid.
    */
   private void change(String tagId, DynamicID objectId, boolean attach) {
      Inventory inv = Inventory.get();
      synchronized (inv) {
         ObjectNode state = state(inv);
         find(Inventory.array(state, "tags"), "id", tagId, "The tag");
         ArrayNode attachments = Inventory.array(state, "attachments");
         Inventory.removeIf(attachments, n -> n.path("tagId").asText().equals(tagId)
               && n.path("type").asText().equals(objectId.getType()) && n.path("id").asText().equals(objectId.getId()));
         if (attach) {
            attachments.addObject().put("tagId", tagId).put("type", objectId.getType()).put("id", objectId.getId());
         }
         inv.save();
      }
   }

   /**
    * An unknown tag gives an empty list here, where the service throws NotFound.
    */
   @Override
   public List<DynamicID> listAttachedObjects(String tagId) {
      List<DynamicID> ids = new ArrayList<>();
      for (JsonNode n : Inventory.array(state(Inventory.get()), "attachments")) {
         if (n.path("tagId").asText().equals(tagId)) {
            ids.add(new DynamicID(n.path("type").asText(), n.path("id").asText()));
         }
      }
      return ids;
   }
}

// Stand-in for the tagging service of the management server, written from the project's callers.
package com.vmware.cis.tagging;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.util.List;
import java.util.UUID;

/** The client stub of {@link Tag}. */
public class TagStub extends TaggingStub implements Tag {
   /**
    * The provider is ignored: unlike the SDK's stub, which calls the tagging service, this one
    * serves each call from the local inventory.
    */
   public TagStub(ApiProvider provider, StubConfigurationBase config) {
      super(config);
   }

   @Override
   public String create(TagTypes.CreateSpec spec) {
      Inventory inv = Inventory.get();
      synchronized (inv) {
         ObjectNode state = state(inv);
         ObjectNode t = (ObjectNode) Inventory.tree(spec);
         find(Inventory.array(state, "categories"), "id", t.path("categoryId").asText(), "The category");
         ArrayNode tags = Inventory.array(state, "tags");
         for (JsonNode n : tags) {
            if (n.path("name").equals(t.path("name")) && n.path("categoryId").equals(t.path("categoryId"))) {
               throw exists("The tag " + t.path("name").asText());
            }
         }
         String id = "tag-" + UUID.randomUUID();
         tags.add(t.put("id", id));
         inv.save();
         return id;
      }
   }

   @Override
   public List<String> list() {
      return ids("tags");
   }

   @Override
   public TagModel get(String tagId) {
      return Inventory.read(find(Inventory.array(state(Inventory.get()), "tags"), "id", tagId, "The tag"), TagModel.class);
   }
}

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

/** The client stub of {@link Category}. */
public class CategoryStub extends TaggingStub implements Category {
   /**
    * The provider is ignored: unlike the SDK's stub, which sends each call to the tagging service,
    * this one reads and writes the local inventory.
    */
   public CategoryStub(ApiProvider provider, StubConfigurationBase config) {
      super(config);
   }

   @Override
   public String create(CategoryTypes.CreateSpec spec) {
      Inventory inv = Inventory.get();
      synchronized (inv) {
         ArrayNode categories = Inventory.array(state(inv), "categories");
         ObjectNode c = (ObjectNode) Inventory.tree(spec);
         for (JsonNode n : categories) {
            if (n.path("name").equals(c.path("name"))) {
               throw exists("The category " + c.path("name").asText());
            }
         }
         String id = "category-" + UUID.randomUUID();
         categories.add(c.put("id", id));
         inv.save();
         return id;
      }
   }

   @Override
   public List<String> list() {
      return ids("categories");
   }

   @Override
   public CategoryModel get(String categoryId) {
      return Inventory.read(find(Inventory.array(state(Inventory.get()), "categories"), "id", categoryId, "The category"), CategoryModel.class);
   }
}

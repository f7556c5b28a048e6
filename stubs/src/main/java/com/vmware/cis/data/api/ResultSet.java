// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.api;

import java.util.List;

/** The items of a query; the cursor is the model key of the last item when more items follow. */
public final class ResultSet {
   private final List<String> properties;
   private final List<ResourceItem> items;
   private final Object cursor;

   public ResultSet(List<String> properties, List<ResourceItem> items, Object cursor) {
      this.properties = properties;
      this.items = items;
      this.cursor = cursor;
   }

   public List<String> getProperties() {
      return properties;
   }

   public List<ResourceItem> getItems() {
      return items;
   }

   public Object getCursor() {
      return cursor;
   }
}

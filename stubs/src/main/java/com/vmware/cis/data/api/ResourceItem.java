// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.api;

import java.util.List;

/** The values of one resource, in the order of the selected properties. */
public final class ResourceItem {
   private final List<Object> propertyValues;

   public ResourceItem(List<Object> propertyValues) {
      this.propertyValues = propertyValues;
   }

   public List<Object> getPropertyValues() {
      return propertyValues;
   }
}

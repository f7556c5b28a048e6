// Stand-in for the phone-home client library: a reference from a resource to another item by type and id.
package com.vmware.ph.client.api.commondataformat.types.nontoplevel;

public class RelatedResource {
   private final String type;
   private final String id;

   public RelatedResource(String type, String id) {
      this.type = type;
      this.id = id;
   }
}

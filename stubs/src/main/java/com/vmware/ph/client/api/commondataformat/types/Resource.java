// Stand-in for the phone-home client library: a resource with attributes and relations to other items.
package com.vmware.ph.client.api.commondataformat.types;

import com.vmware.ph.client.api.commondataformat.types.nontoplevel.AnyPrimitive;
import com.vmware.ph.client.api.commondataformat.types.nontoplevel.RelatedResource;

public class Resource implements CdfAble {
   private final String type;
   private final String id;
   private final KeyValue[] attributes;
   private final RelatedResource[] relatedResources;

   public Resource(String type, String id, KeyValue[] attributes, RelatedResource[] relatedResources) {
      this.type = type;
      this.id = id;
      this.attributes = attributes;
      this.relatedResources = relatedResources;
   }

   public static class KeyValue {
      private final String key;
      private final AnyPrimitive value;

      public KeyValue(String key, AnyPrimitive value) {
         this.key = key;
         this.value = value;
      }
   }
}

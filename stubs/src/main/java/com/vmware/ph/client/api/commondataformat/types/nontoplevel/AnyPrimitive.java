// Stand-in for the phone-home client library: a primitive value of the common data format.
package com.vmware.ph.client.api.commondataformat.types.nontoplevel;

public class AnyPrimitive {
   private final Object value;

   public AnyPrimitive(String value) {
      this.value = value;
   }

   public AnyPrimitive(Long value) {
      this.value = value;
   }

   public AnyPrimitive(Integer value) {
      this.value = value;
   }

   public AnyPrimitive(Boolean value) {
      this.value = value;
   }

   public Object getValue() {
      return value;
   }
}

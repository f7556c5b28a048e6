// Stand-in for the phone-home client library: a record of positional values, or a table of such records.
package com.vmware.ph.client.api.commondataformat.types;

import com.vmware.ph.client.api.commondataformat.types.nontoplevel.AnyPrimitive;

import java.util.Arrays;
import java.util.List;

public class FreeFormData implements CdfAble {
   private final String type;
   private final String id;
   private final List<AnyPrimitive[]> rows;

   public FreeFormData(String type, String id, AnyPrimitive... values) {
      this(type, id, Arrays.<AnyPrimitive[]>asList(values));
   }

   public FreeFormData(String type, String id, List<AnyPrimitive[]> rows) {
      this.type = type;
      this.id = id;
      this.rows = rows;
   }
}

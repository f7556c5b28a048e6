// Stand-in for the tagging service of the management server, written from the project's callers.
package com.vmware.cis.tagging;

public class TagModel {
   private String id;
   private String name;
   private String categoryId;

   public String getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   public String getCategoryId() {
      return categoryId;
   }
}

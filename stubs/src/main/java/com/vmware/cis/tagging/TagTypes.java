// Stand-in for the tagging service of the management server, written from the project's callers.
package com.vmware.cis.tagging;

public interface TagTypes {
   class CreateSpec {
      private String name;
      private String description;
      private String categoryId;

      public void setName(String name) {
         this.name = name;
      }

      public void setDescription(String description) {
         this.description = description;
      }

      public void setCategoryId(String categoryId) {
         this.categoryId = categoryId;
      }
   }
}

// Stand-in for the tagging service of the management server, written from the project's callers.
package com.vmware.cis.tagging;

public class CategoryModel {
   private String id;
   private String name;

   public String getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   /** How many tags of the category an object may carry. */
   public enum Cardinality {
      SINGLE, MULTIPLE
   }
}

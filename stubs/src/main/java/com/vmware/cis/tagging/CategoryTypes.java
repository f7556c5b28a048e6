// Stand-in for the tagging service of the management server, written from the project's callers.
package com.vmware.cis.tagging;

import java.util.Set;

public interface CategoryTypes {
   /**
    * Has only setters, unlike the SDK's CreateSpec, which also has getters and a Builder.
    */
   class CreateSpec {
      private String name;
      private String description;
      private CategoryModel.Cardinality cardinality;
      private Set<String> associableTypes;

      public void setName(String name) {
         this.name = name;
      }

      public void setDescription(String description) {
         this.description = description;
      }

      public void setCardinality(CategoryModel.Cardinality cardinality) {
         this.cardinality = cardinality;
      }

      public void setAssociableTypes(Set<String> associableTypes) {
         this.associableTypes = associableTypes;
      }
   }
}

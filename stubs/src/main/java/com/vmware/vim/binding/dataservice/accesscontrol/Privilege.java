// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.dataservice.accesscontrol;

import com.vmware.vim.binding.vmodl.DynamicData;

public class Privilege extends DynamicData {
   private String id;
   private String description;
   private String group;
   private boolean isOnParent;

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String getGroup() {
      return group;
   }

   public void setGroup(String group) {
      this.group = group;
   }

   public void setIsOnParent(boolean isOnParent) {
      this.isOnParent = isOnParent;
   }

   public boolean getIsOnParent() {
      return isOnParent;
   }
}

// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.dataservice.accesscontrol;

import com.vmware.vim.binding.vmodl.DynamicData;

public class Role extends DynamicData {
   private long id;
   private String name;
   private String description;
   private String[] privilegeId;

   public long getId() {
      return id;
   }

   public void setId(long id) {
      this.id = id;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String[] getPrivilegeId() {
      return privilegeId;
   }

   public void setPrivilegeId(String[] privilegeId) {
      this.privilegeId = privilegeId;
   }
}

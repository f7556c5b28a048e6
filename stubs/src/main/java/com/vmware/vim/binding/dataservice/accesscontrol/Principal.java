// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.dataservice.accesscontrol;

import com.vmware.vim.binding.vmodl.DynamicData;

/** A user or group of the sign-on domain. */
public class Principal extends DynamicData {
   private String name;
   private boolean group;

   protected Principal() {
   }

   protected Principal(String name, boolean group) {
      this.name = name;
      this.group = group;
   }

   public String getName() {
      return name;
   }

   public boolean isGroup() {
      return group;
   }
}

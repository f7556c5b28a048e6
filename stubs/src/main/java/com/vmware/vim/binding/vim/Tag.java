// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class Tag extends DynamicData {
   private String key;

   public String getKey() {
      return key;
   }

   public Tag() {
   }

   public Tag(String key) {
      this.key = key;
   }
}

// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.option;

import com.vmware.vim.binding.vmodl.DynamicData;

public class OptionValue extends DynamicData {
   private String key;
   public Object value;

   public String getKey() {
      return key;
   }

   public Object getValue() {
      return value;
   }
}

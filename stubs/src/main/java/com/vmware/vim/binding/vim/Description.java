// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class Description extends DynamicData {
   public String label;
   private String summary;

   public void setLabel(String label) {
      this.label = label;
   }

   public void setSummary(String summary) {
      this.summary = summary;
   }
}

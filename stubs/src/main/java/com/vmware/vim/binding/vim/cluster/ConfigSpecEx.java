// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.cluster;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ConfigSpecEx extends DynamicData {
   private DrsConfigInfo drsConfig;

   public void setDrsConfig(DrsConfigInfo drsConfig) {
      this.drsConfig = drsConfig;
   }
}

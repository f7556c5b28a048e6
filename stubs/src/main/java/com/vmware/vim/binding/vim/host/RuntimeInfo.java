// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vmodl.DynamicData;

public class RuntimeInfo extends DynamicData {
   private HealthSystemRuntime healthSystemRuntime;

   public HealthSystemRuntime getHealthSystemRuntime() {
      return healthSystemRuntime;
   }
}

// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/** The configuration managers of a host. */
public class ConfigManager extends DynamicData {
   private ManagedObjectReference healthStatusSystem;

   public ManagedObjectReference getHealthStatusSystem() {
      return healthStatusSystem;
   }
}

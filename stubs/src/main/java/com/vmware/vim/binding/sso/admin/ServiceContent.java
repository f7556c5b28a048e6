// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.sso.admin;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class ServiceContent extends DynamicData {
   private ManagedObjectReference configurationManagementService;

   public ManagedObjectReference getConfigurationManagementService() {
      return configurationManagementService;
   }
}

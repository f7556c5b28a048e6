// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.cluster.ConfigInfoEx;
import com.vmware.vim.binding.vim.cluster.ConfigSpecEx;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface ComputeResource extends ManagedEntity {
   ConfigInfoEx getConfigurationEx();

   ManagedObjectReference reconfigureEx(ConfigSpecEx spec, boolean modify);

   ManagedObjectReference getResourcePool();
}

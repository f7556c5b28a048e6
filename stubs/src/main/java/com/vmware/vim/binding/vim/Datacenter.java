// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface Datacenter extends ManagedEntity {
   ManagedObjectReference getVmFolder();
}

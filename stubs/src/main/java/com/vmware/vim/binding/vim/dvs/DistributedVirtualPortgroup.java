// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.dvs;

import com.vmware.vim.binding.vim.ManagedEntity;

public interface DistributedVirtualPortgroup extends ManagedEntity {
}

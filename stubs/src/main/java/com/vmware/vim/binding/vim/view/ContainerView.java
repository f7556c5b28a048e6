// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.view;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface ContainerView extends View {
   ManagedObjectReference[] getView();
}

// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.view;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;

public interface ViewManager extends ManagedObject {
   ManagedObjectReference createContainerView(ManagedObjectReference container, TypeName[] type, boolean recursive);
}
